/*
 * Language-selection screen that, after the base initialization, hides the puzzle button when its
 * action bar is a MubaActionBar; other action bars stay untouched.
 */
package fr.brateria.muba.tourcoing

import android.os.Bundle
import com.aldenor.orpheodroidmodel.tourml.extended.Application
import com.aldenor.orpheodroidui.languages.LanguagesActivity

class MubaLanguagesActivity : LanguagesActivity() {

    // lifecycle methods

    override fun initActivity(application: Application?, savedInstanceState: Bundle?) {
        super.initActivity(application, savedInstanceState)
        val ab = this.actionBar
        if (ab is MubaActionBar) {
            ab.displayPuzzle(false)
        }
    }
}
