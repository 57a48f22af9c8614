/*
 * Before each test, opens the permanent collection's map tab. The tests check how the map inside
 * the sliding panel reacts to a marker tap, to panel moves and to a BLE beacon, and then how the
 * slide show legend locks. panel and tile are getters, so they look up the current views on each
 * use.
 */
package fr.brateria.muba.tourcoing.stop

import android.view.View
import android.widget.ImageView
import com.aldenor.orpheodroidmodel.triggering.Trigger
import com.aldenor.orpheodroidui.menu.trigger.BleScanner
import com.qozix.tileview.TileView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import fr.brateria.muba.tourcoing.MubaMenuActivity
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.home.SliderBrick
import fr.brateria.muba.tourcoing.home.SliderBrickPage
import fr.brateria.muba.tourcoing.stop.slideshow.StopSlideShowFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapSlideShowTest {

    private lateinit var menu: MubaMenuActivity
    /**
     * The menu must hold exactly one fragment, and that fragment's root view is the sliding panel.
     */
    private val panel get() = menu.supportFragmentManager.fragments.single().requireView() as SlidingUpPanelLayout
    private val tile get() = TestApp.all(panel, TileView::class.java).single()

    @Before
    fun openMap() {
        TestApp.install()
        TestApp.home().findViewById<View>(R.id.permanent_map).performClick()
        menu = TestApp.next() as MubaMenuActivity
    }

    @Test
    fun markerTapExpandsPanelThenCentresItsYOnceAndMapFollowsPanel() {
        // A known scale and scroll before the tap make the centring result checkable.
        tile.scale = 0.5f
        tile.scrollTo(200, 0)
        TestApp.all(tile, ImageView::class.java).first { it.hasOnClickListeners() }.performClick()
        // frame lets posted work, animations and draws run, so the panel move and the scroll have
        // finished before the checks.
        TestApp.frame(menu)

        assertEquals(PanelState.EXPANDED, panel.panelState)
        // The pool's y is 900: 450 at scale 0.5, centred; the horizontal centre stays.
        assertEquals(listOf(200, 450 - tile.height / 2), listOf(tile.scrollX, tile.scrollY))
        // An expanded panel shifts the map upward, giving a negative translationY, and collapsing
        // brings it back to 0.
        assertTrue(tile.translationY < 0)

        tile.scrollTo(0, 0)
        panel.panelState = PanelState.COLLAPSED
        TestApp.frame(menu)
        assertTrue(tile.translationY == 0f)
        panel.panelState = PanelState.EXPANDED
        TestApp.frame(menu)
        // Expanding again without a marker tap leaves the scroll at (0, 0), so the centring runs
        // only once per tap.
        assertEquals(listOf(0, 0), listOf(tile.scrollX, tile.scrollY))
    }

    @Test
    fun bleTriggerSelectsItsStopsMarkerAndEveryTriggerIsTaken() {
        // A beacon reported to the scanner singleton expands the panel on the stop "La piscine".
        BleScanner.getInstance().onBeacon("beacon-7")
        TestApp.frame(menu)
        assertEquals(PanelState.EXPANDED, panel.panelState)
        assertTrue(TestApp.find(panel, "La piscine") != null)
        // Even an empty anonymous Trigger is accepted by triggerStop.
        assertTrue(menu.triggerStop(object : Trigger() {}))
    }

    @Test
    fun lockedSlideShowLegendTakesPanelUpdatesAndStaysLocked() {
        val home = TestApp.home()
        // The second slider brick on home has a single page, which opens the slide show stop.
        TestApp.all(TestApp.all(home.window.decorView, SliderBrick::class.java)[1], SliderBrickPage::class.java).single().performClick()
        val slides = TestApp.next() as MubaMenuActivity
        val fragment = slides.supportFragmentManager.fragments.single() as StopSlideShowFragment
        val legend = TestApp.all(fragment.requireView(), SlidingUpPanelLayout::class.java).single()

        TestApp.click(slides, "More")
        TestApp.frame(slides)
        assertEquals(PanelState.EXPANDED, legend.panelState)
        // "More" expands the legend and turns INVISIBLE, so it keeps its space. The panel stops
        // taking touches.
        assertEquals(View.INVISIBLE, TestApp.find(legend, "More")!!.visibility)
        // shouldLockLegend is private and is read by reflection.
        val lock = com.aldenor.orpheodroidui.stop.slideshow.StopSlideShowFragment::class.java.getDeclaredField("shouldLockLegend").apply { isAccessible = true }
        assertTrue(lock.getBoolean(fragment))
        assertFalse(legend.isTouchEnabled)
    }
}
