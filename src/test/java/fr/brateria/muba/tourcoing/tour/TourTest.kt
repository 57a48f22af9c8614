/*
 * Robolectric tests for the tour screen, the TourUtils rules and the title bar. The tour screen is
 * reached by clicking the first SliderBrickPage on home. The TourUtils rules are checked on
 * TourRef objects built from inline JSON. The title bar's Home and Menu buttons are followed from
 * boot through the language screen, home and a tour. Every test starts from content installed in
 * install().
 */
package fr.brateria.muba.tourcoing.tour

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef
import fr.brateria.muba.tourcoing.MubaLanguagesActivity
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.home.HomeActivity
import fr.brateria.muba.tourcoing.home.SliderBrickPage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TourTest {

    @Before
    fun install() = TestApp.install()

    private fun openTextile(): MubaTourActivity {
        // first() throws when home holds no SliderBrickPage.
        TestApp.all(TestApp.home().window.decorView, SliderBrickPage::class.java).first().performClick()
        return TestApp.next() as MubaTourActivity
    }

    @Test
    fun detailsShowTitleDurationDatesSubtitleOnACardPulledUp() {
        val tour = openTextile()
        val title = tour.findViewById<TextView>(R.id.tour_txt_title).text as Spanned
        assertEquals("Textile | 45 min", title.toString())
        // "Textile" spans 0 to 7 and " | 45 min" spans 7 to 16: bold covers the name, and the
        // colour and size spans start at the separator.
        assertEquals(Typeface.BOLD, title.getSpans(0, 7, StyleSpan::class.java).single().style)
        assertEquals(Color.RED, title.getSpans(7, 16, ForegroundColorSpan::class.java).single().foregroundColor)
        assertEquals(7, title.getSpanStart(title.getSpans(7, 16, RelativeSizeSpan::class.java).single()))

        val dates = tour.findViewById<TextView>(R.id.tour_txt_dates)
        // Months are matched by \S+, so the check holds whatever month words the locale gives;
        // days have no leading zero.
        assertTrue(dates.text.matches(Regex("1 \\S+ 2026 - 30 \\S+ 2026")))
        assertEquals(Color.GREEN, dates.currentTextColor)
        assertEquals("Fils et tissus", tour.findViewById<TextView>(R.id.tour_txt_subtitle).text.toString())

        ShadowLooper.idleMainLooper()
        val card = tour.findViewById<View>(R.id.tour_card_title)
        assertTrue(card.height > 0)
        // Half the height measured before the pull; the card may settle a few pixels taller after it.
        assertEquals(-card.height / 2f, (card.layoutParams as RelativeLayout.LayoutParams).topMargin.toFloat(), card.height / 20f)
    }

    @Test
    fun tourUtilsRulesWithoutDurationColourDatesOrSubtitle() {
        val app = TestApp.app
        // properties is pasted raw into the JSON, so tour("") gives an empty properties object.
        fun tour(properties: String) = TourRef(JSONObject("""{"id": "t", "title": "Abc", "properties": {$properties}}"""))

        val plain = TourUtils.buildTourAndDuration(app, tour("")) as Spanned
        assertEquals("Abc", plain.toString())
        // Any colour span over the bare title must be empty; all is also true when there is none.
        assertTrue(plain.getSpans(0, 3, ForegroundColorSpan::class.java).all { plain.getSpanStart(it) == plain.getSpanEnd(it) })
        val black = TourUtils.buildTourAndDuration(app, tour(""""tour_duration": "1 h"""")) as Spanned
        // Without a colour property, the duration span falls back to black.
        assertEquals(Color.BLACK, black.getSpans(3, 10, ForegroundColorSpan::class.java).single().foregroundColor)

        val startOnly = tour(""""tour_date_start": "05/03/2026"""")
        // "05/03/2026" is read day first and printed without the leading zero.
        assertTrue(TourUtils.startDate(startOnly)!!.startsWith("5 "))
        assertNull(TourUtils.endDate(startOnly))
        // A date that does not parse gives null rather than throwing.
        assertNull(TourUtils.startDate(tour(""""tour_date_start": "printemps 2026"""")))
        // A start date alone is not enough for a dates colour or a subtitle.
        assertNull(TourUtils.datesColor(startOnly))
        assertNull(TourUtils.subtitle(app, startOnly))
    }

    @Test
    fun titleBarHidesHomeOnHomeAndLanguagesAndShowsMenuOnHomeOnly() {
        Robolectric.buildActivity(com.aldenor.orpheodroidui.BootActivity::class.java).setup()
        val languages = TestApp.next() as MubaLanguagesActivity
        // !! fails the test when no view shows that text.
        fun shown(activity: android.app.Activity, text: String) = TestApp.find(activity.window.decorView, text)!!.visibility == View.VISIBLE
        assertEquals(listOf(false, false), listOf(shown(languages, "Home"), shown(languages, "Menu")))

        TestApp.click(languages, "fr")
        val home = TestApp.next() as HomeActivity
        assertEquals(listOf(false, true), listOf(shown(home, "Home"), shown(home, "Menu")))

        val tour = openTextile()
        assertEquals(listOf(true, false), listOf(shown(tour, "Home"), shown(tour, "Menu")))
        // Home on a tour screen leads back to HomeActivity.
        TestApp.click(tour, "Home")
        assertTrue(TestApp.next() is HomeActivity)
    }
}
