/*
 * Map list fragment that moves the tile view along with the sliding panel. After a marker with a
 * position is clicked, it centers the map vertically on that marker once the panel is fully
 * expanded. The shouldCenterCurrentMarker flag carries this request from the click to the panel
 * state change, and it is cleared once used.
 */
package fr.brateria.muba.tourcoing.stop.map

import android.view.View
import com.aldenor.orpheodroidui.stop.map.Marker
import com.aldenor.orpheodroidui.stop.map.tileview.maplist.MapListFragment
import com.qozix.tileview.geom.FloatMathHelper
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class MubaMapListFragment : MapListFragment() {

    // properties

    private var shouldCenterCurrentMarker: Boolean = false

    // super methods

    override fun onMarkerClicked(marker: Marker?) {
        super.onMarkerClicked(marker)

        // center the clicked marker once the panel is expanded
        if (markerClicked?.positionXY == null) return
        this.shouldCenterCurrentMarker = true
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
        super.onPanelSlide(panel, slideOffset)

        // move the map tile view along with the sliding panel
        moveUp(tileView, slideOffset)
    }

    override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
        super.onPanelStateChanged(panel, previousState, newState)
        // A request waits through intermediate states and is used only on EXPANDED.
        if (newState === SlidingUpPanelLayout.PanelState.EXPANDED && shouldCenterCurrentMarker) {
            shouldCenterCurrentMarker = false
            scrollToAndCenterY(markerClicked!!.positionXY.y)
        }
    }

    // view methods

    private fun scrollToAndCenterY(y: Double) {
        // Keeps the current horizontal center. scrollX plus half the width gives the screen-center
        // pixel, which is unscaled to map coordinates. With scrollX 400, width 1000 and scale 2,
        // that is (400 + 500) / 2 = 450.
        val offsetX = FloatMathHelper.unscale(tileView.scrollX + FloatMathHelper.scale(tileView.width, 0.5f), tileView.scale).toDouble()
        tileView.scrollToAndCenter(offsetX, y)
    }
}
