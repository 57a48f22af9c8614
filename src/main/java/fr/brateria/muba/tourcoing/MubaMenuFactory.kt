/*
 * Filters menu blocks. A block whose "action" property is TOURS, in any letter case, is kept only
 * if at least one referenced tour, resolved for the app language, is visible; all other blocks are
 * kept. Visibility compares a tour's "tour_visibility" with whether the device counts as on site,
 * which the debug museum mode can force.
 */
package fr.brateria.muba.tourcoing

import android.content.Context
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidmodel.tourml.extended.Application
import com.aldenor.orpheodroidmodel.tourml.extended.Block
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef
import com.aldenor.orpheodroidui.BrateriaApplication
import com.aldenor.orpheodroidui.navigation.MenuFactory
import fr.brateria.muba.tourcoing.debug.MubaDebugActivity

class MubaMenuFactory : MenuFactory() {

    override fun shouldAddBlock(block: Block, application: Application?, ctx: Context?): Boolean {
        // Without a context, every block is dropped.
        ctx ?: return false
        val appContext = ctx.applicationContext
        val appLanguage = (appContext as? BrateriaApplication)?.language?.lang ?: ""
        // a block linking to tours is shown only if at least one of its tours is visible
        val action = TourMLManager.getInstance().getProperty(block, "action")
        if (action?.equals("TOURS", true) == true) {
            val tourRefs = TourMLManager.getInstance().getProperties(block, "tour_ref")
            for (tourRef in tourRefs.toList()) {
                // Tour ids join the ref and the language, so ref "12" in English resolves "12-en".
                val tour = TourMLManager.getInstance().getTourRef(application, "$tourRef-$appLanguage")
                if (isTourVisible(ctx, tour)) {
                    return true
                }
            }
            // A TOURS block with no tour_ref, or with none of its tours visible, is hidden.
            return false
        }
        return true
    }

    companion object {

        fun isTourVisible(context: Context, tour: TourRef?): Boolean {
            val visibility = TourMLManager.getInstance().getProperty(tour, "tour_visibility", null)
            // The device counts as on site when the manager says so or debug museum mode is on.
            val isSite = TourMLManager.isOnSite() || MubaDebugActivity.isMuseumModeEnabled(context)
            // Only two values hide a tour: "store_only" on site and "on_site_only" off site. Any
            // other value, including null, stays visible. For example, an "on_site_only" tour off
            // site with museum mode off returns false.
            if("store_only" == visibility && isSite) {
                return false
            } else if("on_site_only" == visibility && !isSite) {
                return false
            }
            return true
        }
    }
}
