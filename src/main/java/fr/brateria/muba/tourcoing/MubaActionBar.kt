/*
 * Customizes the shared action bar, putting a puzzle button in the title bar's sound slot and
 * setting home and menu visibility. The two display overrides ignore their argument and decide
 * from the type of the activity currently referenced. Home is hidden on home and language screens,
 * and the menu is shown only on home. A puzzle click looks up the activity's puzzle tour and
 * starts it.
 */
package fr.brateria.muba.tourcoing

import android.app.Activity
import androidx.appcompat.app.ActionBar
import com.aldenor.orpheodroidui.HomeActivity
import com.aldenor.orpheodroidui.languages.LanguagesActivity
import com.aldenor.orpheodroidui.navigation.BrateriaActionBar
import com.aldenor.orpheodroidui.presenters.TourPresenter
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleManager

class MubaActionBar : BrateriaActionBar() {

    // lifecycle methods

    override fun initActionBar(activity: Activity, actionbar: ActionBar) {
        super.initActionBar(activity, actionbar)
        this.initPuzzleView()
        // These true arguments are ignored, because both overrides below choose visibility
        // themselves.
        this.displayHome(true)
        this.displayMenu(true)
    }

    // super methods

    override fun displayHome(shouldDisplay: Boolean) {
        // If the reference yields null, neither type check matches, so the home button is shown.
        val actInstance = this.activityReference.get()
        if (actInstance is HomeActivity
                || actInstance is LanguagesActivity) {
            super.displayHome(false)
        } else {
            super.displayHome(true)
        }
    }

    override fun displayMenu(shouldDisplay: Boolean) {
        // A null activity falls into the else branch, so the menu is hidden.
        val actInstance = this.activityReference.get()
        if (actInstance is HomeActivity) {
            super.displayMenu(true)
        } else {
            super.displayMenu(false)
        }
    }

    // view methods

    fun displayPuzzle(shouldDisplay: Boolean) {
        // The puzzle button lives in the sound slot, so its visibility reuses the sound flag, and
        // updateTitleUi redraws the bar.
        this.isSoundVisible = shouldDisplay
        this.updateTitleUi()
    }

    private fun initPuzzleView() {
        this.isSoundVisible = true // the sound slot of the title bar hosts the puzzle button
        this.soundView.setOnClickListener { this.onPuzzleClick() }
        this.setItemImage(soundView, R.drawable.title_puzzle)
    }

    private fun onPuzzleClick() {
        // The click does nothing when the activity is no longer available or has no puzzle tour.
        val activity = this.activityReference.get() ?: return
        val puzzleTour = MubaPuzzleManager.findPuzzleTour(activity) ?: return
        TourPresenter().startTourDirectly(activity, puzzleTour)
    }
}
