/*
 * Holds a grid puzzle's size, read as integer properties of the stop, with three rows and four
 * columns used when a property is missing.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle.grid

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidmodel.tourml.Stop

import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleModel

class MubaGridPuzzleModel(stop: Stop) : MubaPuzzleModel() {

    companion object {
        const val PropColumnNumber = "poi_muba_puzzle_nb_column"
        const val PropRowNumber = "poi_muba_puzzle_nb_row"
    }

    val row: Int = TourMLManager.getInstance().getIntProperty(stop, PropRowNumber) ?: 3
    val column: Int = TourMLManager.getInstance().getIntProperty(stop, PropColumnNumber) ?: 4


    /**
     * Recomputed on each read; the default grid gives 3 * 4 = 12 pieces.
     */
    override val totalPieceCount: Int get() {
        return row * column
    }

}
