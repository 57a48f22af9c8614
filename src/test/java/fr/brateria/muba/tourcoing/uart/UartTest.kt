/*
 * Robolectric tests for the force_route broadcast. boot() installs a second application,
 * "muba_expo", with English only, then installs the default content and boots to the language
 * screen. Each test sends route broadcasts and follows the restart chain with restart(). Routes
 * that are unknown, or that arrive without an application loaded, must open nothing.
 */
package fr.brateria.muba.tourcoing.uart

import android.content.Intent
import com.aldenor.orpheodroidcontroller.AppId
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.BootActivity
import com.aldenor.orpheodroidui.languages.uart.UartLanguageSwitchActivity
import com.aldenor.orpheodroidui.languages.uart.UartLanguageSwitchManager
import fr.brateria.muba.tourcoing.MubaLanguagesActivity
import fr.brateria.muba.tourcoing.MubaMenuActivity
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.home.HomeActivity
import fr.brateria.uartreceiver.CommandReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class UartTest {

    @Before
    fun boot() {
        // Every media source reports a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        TestApp.install("muba_expo", """{"id": "muba_expo", "languages": ["en"], "translations": {"en": {"t": "Now"}},
            "blocks": [{"properties": {"translation_key": "t"}}]}""")
        TestApp.install()
        Robolectric.buildActivity(BootActivity::class.java).setup()
        assertTrue(TestApp.next() is MubaLanguagesActivity)
    }

    /**
     * Sends the broadcast with a "force_route" command and an integer route id.
     */
    private fun route(id: Int) = TestApp.app.sendBroadcast(Intent(CommandReceiver.ACTION).putExtra("command", "force_route").putExtra("route", id))

    /** Follows the restart: boot, language screen, switch screen, then the screen it opens. */
    private fun restart(): Any? {
        assertTrue(TestApp.next() is BootActivity)
        assertTrue(TestApp.next() is MubaLanguagesActivity)
        assertTrue(TestApp.next() is UartLanguageSwitchActivity)
        return TestApp.next()
    }

    @Test
    fun routeToAnotherAppRestartsItInTheRoutesLanguageAtHome() {
        route(12)
        // Route 12 names the other application, which comes up at home in its own language.
        assertTrue(restart() is HomeActivity)
        assertEquals("muba_expo", AppId.getApplicationID(TestApp.app))
        assertEquals("en", TestApp.app.language.lang)
    }

    @Test
    fun routeLookupAndPendingRouteRules() {
        // An unknown route id opens nothing.
        route(99)
        assertNull(TestApp.next())
        // As when uart_config.json could not be read.
        UartLanguageSwitchManager(TestApp.app).onForceRoute(0, 12)
        assertNull(TestApp.next())
        // With no current application loaded, even a route that is otherwise used (route 1) opens
        // nothing.
        TourMLManager.getInstance().currentApplication = null
        route(1)
        assertNull(TestApp.next())
        TestApp.install()
        Robolectric.buildActivity(BootActivity::class.java).setup()
        // Boots again and drops the language screen it opens.
        TestApp.next()

        route(2)
        // The route is sent twice, yet only one restart chain follows: the second restart()
        // expects BootActivity first, so the duplicate started nothing.
        route(2)
        val tour = restart() as MubaMenuActivity
        assertEquals("Enfants", tour.title)
        assertEquals("fr", TestApp.app.language.lang)
        // The same route sent again after arrival restarts once more.
        route(2)
        assertTrue(restart() is MubaMenuActivity)
    }
}
