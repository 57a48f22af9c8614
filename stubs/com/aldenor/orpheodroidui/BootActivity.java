// Stand-in for the guide framework's launcher (not to be had): loads the saved application's
// content, then opens the language screen.
package com.aldenor.orpheodroidui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenor.orpheodroidcontroller.AppId;
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidui.languages.LanguagesActivity;

import java.io.IOException;

public class BootActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TourMLManager.getInstance().setCurrentApplication(null);
        try {
            TourMLManager.getInstance().setCurrentApplication(
                    new DataFilesPersistence(this).loadApplication(AppId.getApplicationID(this)));
        } catch (IOException e) {
            Log.e("BootActivity", "Cannot load the application", e);
            TextView error = new TextView(this);
            error.setText(e.getMessage());
            setContentView(error);
            return;
        }
        startActivity(AppClasses.intent(this, "orpheo.languages", LanguagesActivity.class));
        finish();
    }
}
