/*
 * Chooses the puzzle model for a stop. A stop whose view is "poi gridmubapuzzle", in any letter
 * case, gets a grid model. Any other stop, including one with no view, gets a free model.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle

import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidmodel.tourml.Tour

import fr.brateria.muba.tourcoing.stop.mubapuzzle.free.MubaFreePuzzleModel
import fr.brateria.muba.tourcoing.stop.mubapuzzle.grid.MubaGridPuzzleModel

/** The puzzle model. */
abstract class MubaPuzzleModel {

    companion object {
        fun make(tour: Tour, stop: Stop): MubaPuzzleModel {
            val view = stop.view?.lowercase() ?: ""
            return if (view == "poi gridmubapuzzle") {
                MubaGridPuzzleModel(stop)
            } else {
                MubaFreePuzzleModel(tour, stop)
            }
        }
    }

    /**
     * The manager caps earned pieces at this count and compares it with the revealed pieces.
     */
    abstract val totalPieceCount: Int

}
