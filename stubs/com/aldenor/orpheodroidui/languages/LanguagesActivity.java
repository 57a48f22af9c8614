// Stand-in for the guide framework's language screen (not to be had): one button per language of
// the content; a pick sets the app language and opens the home screen (orpheo.home).
package com.aldenor.orpheodroidui.languages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.BrateriaApplication;
import com.aldenor.orpheodroidui.HomeActivity;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;

public class LanguagesActivity extends NavigationViewActivity {
    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String language : application.getLanguages()) {
            Button button = new Button(this);
            button.setText(language);
            button.setOnClickListener(v -> {
                ((BrateriaApplication) getApplication()).setLanguage(language);
                startActivity(AppClasses.intent(this, "orpheo.home", HomeActivity.class));
            });
            list.addView(button);
        }
        setContentView(list);
    }
}
