/*
 * Home screen that drops blocks rejected by shouldDisplayBlock, inflates its own layout and adds
 * one view per remaining block. A block whose translation_key is the permanent key gets a
 * PermanentCollectionView showing its tour; every other block gets a SliderBrick. Building the
 * permanent view also stores its tour id on MubaMenuActivity for use elsewhere.
 */
package fr.brateria.muba.tourcoing.home

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidmodel.tourml.extended.Block
import com.aldenor.orpheodroidui.BrateriaApplication
import fr.brateria.muba.tourcoing.MubaMenuActivity
import fr.brateria.muba.tourcoing.R

class HomeActivity : com.aldenor.orpheodroidui.HomeActivity() {

    // super methods

    override fun updateBackButtonVisibility() {
        // no-op: back button visibility is left unchanged on home
    }

    override fun buildHomeLayout(parent: LinearLayout, blocks: List<Block>) {
        // we need to remove filtered block from the blocks list
        val filteredBlocks = blocks.filter { shouldDisplayBlock(it) }
        this.buildCustomHomeLayout(parent, filteredBlocks)
    }

    private fun buildCustomHomeLayout(parent: LinearLayout, filteredBlocks: List<Block>?) {
        // Inflated into parent, so the findViewById below looks up home_main_layout through the
        // activity's view hierarchy.
        LayoutInflater.from(this).inflate(R.layout.activity_home, parent, true)
        val homeLayout = findViewById<LinearLayout>(R.id.home_main_layout)

        if (filteredBlocks != null) {
            // All views are built first, then added in block order.
            val blockViews = ArrayList<FrameLayout>(filteredBlocks.size)
            for (block in filteredBlocks) {
                val blockView: FrameLayout
                val blockKey = TourMLManager.getInstance().getProperty(block, "translation_key")
                // The key must match exactly, with letter case included.
                if (blockKey == TITLE_KEY_PERMANENT) {
                    val pcv = PermanentCollectionView(this, null)
                    // Uses the app language, as MubaMenuFactory does: ref "7" in French gives
                    // "7-fr". With several permanent blocks, the last one sets
                    // collectionPermanentTourId.
                    val permanentTourId = TourMLManager.getInstance().getProperty(block, "tour_ref") +
                            "-" + (application as BrateriaApplication).language.lang
                    MubaMenuActivity.collectionPermanentTourId = permanentTourId
                    val permanentTour = TourMLManager.getInstance().getTourRef(app, permanentTourId)
                    pcv.setTour(permanentTour)
                    blockView = pcv
                } else {
                    val sliderBrick = SliderBrick(this, null)
                    sliderBrick.setBlock(block)
                    blockView = sliderBrick
                }
                blockViews.add(blockView)
            }
            for (blockView in blockViews) {
                // Height 0 with weight 1 makes the blocks share the space equally, so three blocks
                // in a vertical layout each get a third.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1.0f)
                homeLayout.addView(blockView, params)
            }
        }
    }

    companion object {

        private const val TITLE_KEY_PERMANENT = "block_title_permanent"
    }
}
