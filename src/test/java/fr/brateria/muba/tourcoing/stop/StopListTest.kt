/*
 * Checks the list and grid tabs of tour "2-fr": the view holder kind of each row, the row titles,
 * the grid-only minimum height of full-thumbnail rows, and that a row opens its stop. It also
 * checks how ListItemHolderFactory applies the poi_title_in_list override for view types 0 and 1.
 */
package fr.brateria.muba.tourcoing.stop

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence
import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidui.presenters.TourPresenter
import com.aldenor.orpheodroidui.stop.StopActivity
import fr.brateria.muba.tourcoing.MubaMenuActivity
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.stop.grid.StopGridFragment
import fr.brateria.muba.tourcoing.stop.list.FullThumbnailViewHolder
import fr.brateria.muba.tourcoing.stop.list.LeftAlignThumbnailViewHolder
import fr.brateria.muba.tourcoing.stop.list.StopListFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopListTest {

    /**
     * Only rows attached to the RecyclerView are returned, so the result depends on what the
     * layout has bound.
     */
    private fun rows(fragment: androidx.fragment.app.Fragment) =
        (fragment.requireView() as RecyclerView).let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    private fun title(holder: RecyclerView.ViewHolder) = holder.itemView.findViewById<TextView>(R.id.stop_list_item_title).text.toString()

    @Test
    fun listAndGridTabsShowRowsWithTheirTitlesAndOpenTheStop() {
        TestApp.install()
        val home = TestApp.home()
        TourPresenter().startTourDirectly(home, TourMLManager.getInstance().getTourRef(TourMLManager.getInstance().currentApplication, "2-fr"))
        val menu = TestApp.next() as MubaMenuActivity

        val list = rows(menu.supportFragmentManager.fragments.first { it is StopListFragment })
        assertTrue(list[0] is LeftAlignThumbnailViewHolder && list[1] is FullThumbnailViewHolder)
        // The second row, a full-thumbnail one, shows a single space as its title.
        assertEquals(listOf("Métier à tisser", " "), list.map(::title))

        val grid = rows(menu.supportFragmentManager.fragments.first { it is StopGridFragment })
        assertTrue(grid[0] is LeftAlignThumbnailViewHolder)
        val minHeight = menu.resources.getDimensionPixelSize(R.dimen.stop_list_full_width_banner_min_height)
        assertEquals(minHeight, (grid[1] as FullThumbnailViewHolder).itemView.minimumHeight)
        // The banner's minimum height applies to full-thumbnail rows in the grid only. In the list
        // the same row kind has 0.
        assertEquals(0, list[1].itemView.minimumHeight)

        list[0].itemView.performClick()
        val stop = TestApp.next() as StopActivity
        // The stop opens with the title "Le métier", not the list title "Métier à tisser", so the
        // list title can differ from the stop title.
        assertEquals("Le métier", stop.title)
    }

    @Test
    fun titleOverrideRules() {
        TestApp.install()
        TestApp.home()
        val parent = android.widget.FrameLayout(TestApp.app)
        // Builds a stop titled "Default"; with a non-null override it also gets a
        // poi_title_in_list property, and with null its properties object is empty.
        fun stop(override: String?) = Stop(JSONObject("""{"id": "s", "title": "Default", "properties": {${override?.let { "\"poi_title_in_list\": \"$it\"" } ?: ""}}}"""), "t")
        fun titles(viewType: Int) = listOf(null, "", "  ", "Other").map {
            val holder = fr.brateria.muba.tourcoing.stop.list.ListItemHolderFactory().makeItem(parent, viewType)
            holder.bind(stop(it), DataFilesPersistence(TestApp.app))
            title(holder)
        }
        // Type 0 falls back to the stop title for a missing, empty or whitespace-only override.
        // Type 1 falls back only for missing or empty, so "  " is shown as is.
        assertEquals(listOf("Default", "Default", "Default", "Other"), titles(0))
        assertEquals(listOf("Default", "Default", "  ", "Other"), titles(1))
    }
}
