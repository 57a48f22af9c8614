/*
 * Tests the home screen built from the "muba" content. It covers how blocks stack, the permanent
 * collection card and how the language affects it, the tour carousel, and the tour and block
 * visibility rules driven by tour_visibility, on-site mode and museum mode. It also checks that
 * the debug screen stores museum mode. The @After resets the static on-site flag so one test's
 * setting does not leak into the next.
 */
package fr.brateria.muba.tourcoing.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidmodel.tourml.extended.Block
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef
import com.aldenor.orpheodroidui.presenters.TourPresenter
import com.aldenor.orpheodroidui.tours.details.TourActivity
import fr.brateria.muba.tourcoing.MubaMenuActivity
import fr.brateria.muba.tourcoing.MubaMenuFactory
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.debug.MubaDebugActivity
import fr.brateria.muba.tourcoing.stop.map.MubaMapListFragment
import fr.brateria.muba.tourcoing.tour.MubaTourActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun install() = TestApp.install()

    @After
    fun offSite() {
        // onSite is static, so without this reset a test that sets it would change later tests'
        // home screens.
        TourMLManager.onSite = false
    }

    @Test
    fun homeStacksOneEqualViewPerDisplayedBlock() {
        val layout = TestApp.home().findViewById<LinearLayout>(R.id.home_main_layout)

        // The fourth block's only tour is on site only.
        assertEquals(3, layout.childCount)
        assertTrue(layout.getChildAt(0) is PermanentCollectionView)
        assertTrue(layout.getChildAt(1) is SliderBrick && layout.getChildAt(2) is SliderBrick)
        val heights = (0 until 3).map { layout.getChildAt(it).height }
        // Every block view gets the same non-zero height, so the blocks share the layout height
        // equally.
        assertTrue(heights[0] > 0 && heights.all { it == heights[0] })
    }

    @Test
    fun permanentCollectionOpensItsTourOnTheMapOrKeyboardTab() {
        val home = TestApp.home()
        assertEquals(View.VISIBLE, TestApp.find(home.window.decorView, "La collection")!!.visibility)
        TestApp.find(home.window.decorView, "Clavier")!!

        home.findViewById<View>(R.id.permanent_map).performClick()
        val map = TestApp.next() as MubaMenuActivity
        // The map button opens the menu with the single "map" tab, and the keyboard button opens
        // it with the single "keys" tab.
        assertEquals(listOf("map"), map.tabStops.map { it.id })
        assertTrue(map.supportFragmentManager.fragments.single() is MubaMapListFragment)

        home.findViewById<View>(R.id.permanent_keyboard).performClick()
        assertEquals(listOf("keys"), (TestApp.next() as MubaMenuActivity).tabStops.map { it.id })
    }

    @Test
    fun permanentCollectionFollowsTheAppLanguageAndIsHiddenWithoutItsTour() {
        // single() fails the check unless exactly one card is on the screen.
        fun card(home: android.app.Activity) = TestApp.all(home.window.decorView, PermanentCollectionView::class.java).single()
        TestApp.home()
        // After a restart the app language stays French while the device's is English.
        Locale.setDefault(Locale.ENGLISH)
        // Built directly without boot, after the device locale has changed, the home screen still
        // shows the card.
        assertEquals(View.VISIBLE, card(Robolectric.buildActivity(HomeActivity::class.java).setup().get()).visibility)

        // After a fresh boot with English picked, the card exists but is GONE.
        assertEquals(View.GONE, card(TestApp.home("en")).visibility)
    }

    @Test
    fun tabFilterKeepsEveryTabOfOtherToursOrWithoutMatch() {
        val home = TestApp.home()
        val textile = TourMLManager.getInstance().getTourRef(TourMLManager.getInstance().currentApplication, "2-fr")

        TourPresenter().startTourDirectly(home, textile)
        // Tour "2-fr" opens with its list and grid tabs, both with and without the static
        // permanent-collection tour id set to it.
        assertEquals(listOf("list", "grid"), (TestApp.next() as MubaMenuActivity).tabStops.map { it.id })

        MubaMenuActivity.collectionPermanentTourId = "2-fr"
        TourPresenter().startTourDirectly(home, textile)
        assertEquals(listOf("list", "grid"), (TestApp.next() as MubaMenuActivity).tabStops.map { it.id })
    }

    @Test
    fun carouselShowsVisibleToursWithArrowsAndOpensDetailsOrTour() {
        val home = TestApp.home()
        // The destructuring takes the first two slider bricks in view order, the exhibitions brick
        // and then the direct one.
        val (expos, direct) = TestApp.all(home.window.decorView, SliderBrick::class.java)
        val title = expos.findViewById<TextView>(R.id.slider_brick_title)
        assertEquals("Expositions", title.text.toString())
        assertEquals(-65536, title.currentTextColor)

        // 3-fr is on site only and 9 has no tour.
        val pager = expos.findViewById<ViewPager>(R.id.slider_brick_pager)
        val pages = TestApp.all(pager, SliderBrickPage::class.java)
        assertEquals(listOf("Textile", "Boutique", "Sculpture"),
            pages.map { it.findViewById<TextView>(R.id.slider_brick_page_title).text.toString() })
        // Each page takes half the pager width, so two pages show at once.
        assertEquals(0.5f, pager.adapter!!.getPageWidth(0))
        assertEquals("45 min", pages[0].findViewById<TextView>(R.id.slider_brick_page_duration).text.toString())
        // A page without a duration hides the duration view instead of leaving it blank.
        assertEquals(View.GONE, pages[1].findViewById<View>(R.id.slider_brick_page_duration).visibility)
        // 0xFF123456 is a Long literal in Kotlin, and toInt() gives the signed Int that
        // ColorDrawable.color returns.
        assertEquals(0xFF123456.toInt(), (pages[1].findViewById<ImageView>(R.id.slider_brick_page_image).background as ColorDrawable).color)

        val previous = expos.findViewById<View>(R.id.slider_brick_previous)
        val next = expos.findViewById<View>(R.id.slider_brick_next)
        // On the first page only "next" shows; on the last page (index 2) only "previous" shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(previous.visibility, next.visibility))
        next.performClick()
        assertEquals(1, pager.currentItem)
        // Without smooth scrolling the page changes at once, so the arrows can be checked without
        // running an animation.
        pager.setCurrentItem(2, false)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(previous.visibility, next.visibility))

        pages[0].performClick()
        val details = TestApp.next() as MubaTourActivity
        // A carousel page opens the tour details screen for its tour id, while the direct brick's
        // page opens the tour menu itself.
        assertEquals("2-fr", details.intent.getStringExtra(TourActivity.EXTRA_TOUR_ID))

        TestApp.all(direct, SliderBrickPage::class.java).single().performClick()
        assertEquals("Directe", (TestApp.next() as MubaMenuActivity).title)
    }

    @Test
    fun visibilityRulesForToursAndBlocks() {
        TestApp.home()
        val app = TestApp.app
        // A tour with only an id and a tour_visibility property, enough for isTourVisible.
        fun tour(visibility: String) = TourRef(JSONObject("""{"id": "x", "properties": {"tour_visibility": "$visibility"}}"""))
        fun visible(visibility: String) = MubaMenuFactory.isTourVisible(app, tour(visibility))

        // Off site and without museum mode, store_only and public tours show and on_site_only
        // tours do not. On site the first two swap.
        assertEquals(listOf(true, false, true), listOf(visible("store_only"), visible("on_site_only"), visible("public")))
        TourMLManager.onSite = true
        assertEquals(listOf(false, true), listOf(visible("store_only"), visible("on_site_only")))
        TourMLManager.onSite = false
        // commit() writes the museum-mode preference at once, and museum mode gives the same
        // result as being on site.
        app.getSharedPreferences("BrateriaApplication", 0).edit().putBoolean("SHARED_PREF_MUSEUM_MODE", true).commit()
        assertEquals(listOf(false, true), listOf(visible("store_only"), visible("on_site_only")))

        val factory = MubaMenuFactory()
        val current = TourMLManager.getInstance().currentApplication
        fun block(json: String) = Block(JSONObject("""{"properties": $json}"""))
        // With a null application even a block with no properties is not added, while with the
        // application it is.
        assertFalse(factory.shouldAddBlock(block("{}"), current, null))
        assertTrue(factory.shouldAddBlock(block("{}"), current, app))
        // A TOURS block is added here only with the ["4", "3"] list. The single ref "4" and a
        // block with no tour_ref are both refused.
        assertTrue(factory.shouldAddBlock(block("""{"action": "Tours", "tour_ref": "4"}"""), current, app).not())
        assertTrue(factory.shouldAddBlock(block("""{"action": "TOURS", "tour_ref": ["4", "3"]}"""), current, app))
        assertFalse(factory.shouldAddBlock(block("""{"action": "TOURS"}"""), current, app))
    }

    @Test
    fun debugScreenStoresMuseumModeThenHomeShowsOnSiteTours() {
        var home = TestApp.home()
        TestApp.click(home, "Menu")
        val box = (TestApp.next() as MubaDebugActivity).findViewById<CheckBox>(R.id.debug_check_museum_mode)
        assertFalse(box.isChecked)
        // Clicking the box stores museum mode, which isMuseumModeEnabled then reads from any
        // context.
        box.performClick()
        assertTrue(MubaDebugActivity.isMuseumModeEnabled(home))
        TestApp.click(home, "Menu")
        // A reopened debug screen reads the stored value back into the checkbox.
        assertTrue(TestApp.next()!!.findViewById<CheckBox>(R.id.debug_check_museum_mode).isChecked)

        home = TestApp.home()
        // After a new boot with museum mode on, the home screen has four blocks and shows "Sur
        // place" but not "Boutique".
        assertEquals(4, home.findViewById<LinearLayout>(R.id.home_main_layout).childCount)
        assertTrue(TestApp.find(home.window.decorView, "Sur place") != null)
        assertTrue(TestApp.find(home.window.decorView, "Boutique") == null)
    }
}
