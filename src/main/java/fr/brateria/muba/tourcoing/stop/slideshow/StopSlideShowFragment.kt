package fr.brateria.muba.tourcoing.stop.slideshow

import com.sothree.slidinguppanel.SlidingUpPanelLayout

class StopSlideShowFragment : com.aldenor.orpheodroidui.stop.slideshow.StopSlideShowFragment() {

    // Temporarily unlocks the legend while the parent updates the panel state
    override fun updateSlidingUpPanelState(state: SlidingUpPanelLayout.PanelState, showButtonMore: Boolean) {
        val shouldLockLegend: Boolean = shouldLockLegend
        this.shouldLockLegend = false
        super.updateSlidingUpPanelState(state, showButtonMore)
        // Restored only after the parent returns normally; if the parent call throws, the legend
        // stays unlocked.
        this.shouldLockLegend = shouldLockLegend
    }
}
