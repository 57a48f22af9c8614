/*
 * Holds the piece images of one tour stop, fetched from TourMLManager, and derives the puzzle's
 * piece count from how many there are.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle.free

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidmodel.tourml.Tour
import com.aldenor.orpheodroidutils.slideshow.Image
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleModel

class MubaFreePuzzleModel(tour: Tour, stop: Stop) : MubaPuzzleModel() {
    val pieceImages: List<Image> = TourMLManager.getInstance().getImages(tour, stop)

    /**
     * Computed on each read, so it follows any change to the pieceImages list rather than a count
     * captured at construction.
     */
    override val totalPieceCount get() = pieceImages.size
}
