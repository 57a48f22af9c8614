// Stand-in for the guide framework's home screen (not to be had): lays out the application's blocks
// that the menu factory the manifest names (orpheo.menu_factory) accepts.
package com.aldenor.orpheodroidui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.tourml.extended.Block;
import com.aldenor.orpheodroidui.navigation.MenuFactory;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;

import java.util.List;

public class HomeActivity extends NavigationViewActivity {
    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        setContentView(parent);
        updateBackButtonVisibility();
        buildHomeLayout(parent, application.getBlocks());
    }

    protected void updateBackButtonVisibility() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void buildHomeLayout(LinearLayout parent, List<Block> blocks) {
    }

    protected boolean shouldDisplayBlock(Block block) {
        return AppClasses.make(this, "orpheo.menu_factory", MenuFactory.class).shouldAddBlock(block, app, this);
    }
}
