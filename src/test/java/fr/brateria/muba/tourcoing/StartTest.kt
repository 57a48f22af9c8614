/*
 * Checks the launch path. With content installed as "muba", boot makes it the current application.
 * The language screen opens with the puzzle button hidden. Picking "fr" opens the home screen with
 * the app language set to French and the "La collection" text shown.
 */
package fr.brateria.muba.tourcoing

import android.view.View
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.BootActivity
import fr.brateria.muba.tourcoing.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherLoadsSavedContentThenLanguagePickOpensHome() {
        // The install must come before boot so that the boot activity finds the saved content and
        // application id.
        TestApp.install()
        Robolectric.buildActivity(BootActivity::class.java).setup()
        assertEquals("muba", TourMLManager.getInstance().currentApplication.id)

        // The cast fails the test if the activity after boot is not the muba language screen.
        val languages = TestApp.next() as MubaLanguagesActivity
        assertEquals(View.GONE, TestApp.puzzleButton(languages).visibility)
        TestApp.click(languages, "fr")

        val home = TestApp.next()
        assertTrue(home is HomeActivity)
        assertEquals("fr", TestApp.app.language.lang)
        assertEquals(View.VISIBLE, TestApp.find(home!!.window.decorView, "La collection")!!.visibility)
    }
}
