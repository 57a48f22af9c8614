/*
 * Debug screen that adds a museum-mode checkbox. The state is a boolean in the app's shared
 * preferences file. isMuseumModeEnabled reads it, and MubaMenuFactory uses it to treat the device
 * as on site. The checkbox shows the stored value, and each toggle writes it back.
 */
package fr.brateria.muba.tourcoing.debug

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import com.aldenor.orpheodroidmodel.tourml.extended.Application
import com.aldenor.orpheodroidui.BrateriaApplication
import com.aldenor.orpheodroidui.debug.DebugActivity
import fr.brateria.muba.tourcoing.R

class MubaDebugActivity : DebugActivity() {

    companion object {

        private const val SHARED_PREF_MUSEUM_MODE = "SHARED_PREF_MUSEUM_MODE"

        fun isMuseumModeEnabled(context: Context): Boolean {
            val prefs = context.getSharedPreferences(BrateriaApplication.SHARED_PREF_FILE, Context.MODE_PRIVATE)
            // Returns false until the checkbox has been used once.
            return prefs.getBoolean(SHARED_PREF_MUSEUM_MODE, false)
        }
    }

    override fun initActivity(application: Application?, savedInstanceState: Bundle?) {
        super.initActivity(application, savedInstanceState)

        val mmCheckBox = findViewById<CheckBox>(R.id.debug_check_museum_mode)
        // The stored state is set before the listener is attached, so this initial value causes no
        // write.
        mmCheckBox.isChecked = isMuseumModeEnabled(this)
        mmCheckBox.setOnCheckedChangeListener { _, isChecked -> enableMuseumMode(isChecked) }
    }

    private fun enableMuseumMode(enable: Boolean) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getSharedPreferences(BrateriaApplication.SHARED_PREF_FILE, Context.MODE_PRIVATE)
            .edit().putBoolean(SHARED_PREF_MUSEUM_MODE, enable).apply()
    }
}
