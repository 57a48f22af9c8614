// Stand-in for the guide framework's stop launcher (not to be had): opens a stop's screen.
package com.aldenor.orpheodroidui.stop

import android.content.Context
import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity

object StopLauncher {

    @JvmStatic
    @JvmOverloads
    fun openStop(context: Context, stop: Stop, isIntro: Boolean = false, restoreTourID: String? = null, stopFragmentTag: String? = null) {
        val intent = StopFactory.stopActivityIntent(context, stop, stopFragmentTag)
            .putExtra("EXTRA_STOP_IS_INTRO", isIntro)
            .putExtra(NavigationViewActivity.EXTRA_RESTORE_TOUR_ID, restoreTourID)
        context.startActivity(intent)
    }
}
