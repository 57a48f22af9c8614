// Stand-in for the guide framework's debug screen (not to be had): shows layout activity_debug.
package com.aldenor.orpheodroidui.debug;

import android.os.Bundle;

import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;

public class DebugActivity extends NavigationViewActivity {
    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug);
    }
}
