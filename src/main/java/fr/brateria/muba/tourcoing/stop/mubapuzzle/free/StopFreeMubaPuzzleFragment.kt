/*
 * Runs a puzzle screen where full-size piece images are stacked over the puzzle image, and tapping
 * a piece's opaque pixels removes it. Once the view exists, the stop's assets are downloaded,
 * their local files are looked up through dataPersistence, and the decoded bitmaps are stored on
 * the model's Image entries. Only after that is one PieceView built per image. Piece visibility
 * follows puzzleManager: a tap goes through revealPiece, while a reset or a finished load
 * re-applies isPieceRevealed to every piece. When the manager reports completion, the answer
 * screen starts.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle.free

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import com.aldenor.orpheodroidcontroller.download.bg.DownloadAssetHandler
import com.aldenor.orpheodroidcontroller.download.bg.DownloadManager
import com.aldenor.orpheodroidcontroller.persistence.PersistenceHandler
import com.aldenor.orpheodroidmodel.SourceDB
import com.aldenor.orpheodroidutils.ImageFactory
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleManager
import fr.brateria.muba.tourcoing.stop.mubapuzzle.StopMubaPuzzleFragment

class StopFreeMubaPuzzleFragment : StopMubaPuzzleFragment() {
    private lateinit var pieceContainer : ViewGroup

    /**
     * Returns null when the manager's model is of another type, and callers then treat the piece
     * list as empty.
     */
    internal fun getFreePuzzleModel(): MubaFreePuzzleModel? =
        puzzleManager.model as? MubaFreePuzzleModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.stop_free_muba_puzzle, container, false)

        pieceContainer = view.findViewById(R.id.stop_muba_puzzle_piece_container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        // Assigned before the superclass's onViewCreated, so the manager already exists for
        // anything that call does.
        puzzleManager = MubaPuzzleManager(context, mTour!!, mStop!!)

        super.onViewCreated(view, savedInstanceState)

        loadPieceImages()
    }

    override fun onPuzzleImageLoaded(bitmap: Bitmap) {
        super.onPuzzleImageLoaded(bitmap)

        // Posting defers the sizing until the pending layout has run, so gridContainer reports
        // measured width and height rather than zero.
        gridContainer.post {
            // A missing puzzleImage falls back to 1×1 dimensions for the fit calculation.
            val rectToFitContainer = getRectToFitContainer(
                puzzleImage?.width ?: 1,
                puzzleImage?.height ?: 1,
                gridContainer.width,
                gridContainer.height)

            imgPuzzle.layoutParams.width = rectToFitContainer.width()
            imgPuzzle.layoutParams.height = rectToFitContainer.height()

            imgPuzzle.requestLayout()
        }
    }

    override fun onPuzzleReset() {
        super.onPuzzleReset()

        updatePuzzlePieceViews()
    }

    private fun onPieceClicked(view: View) {
        // Only views whose tag is a String, namely the image id set in resetPieceViews, are
        // handled.
        val id = view.tag as? String ?: return
        // The view is hidden and the counter refreshed only when revealPiece returns true.
        if (puzzleManager.revealPiece(id)) {
            view.visibility = View.GONE
            updateRemainingPieceText()
            if (puzzleManager.isPuzzleComplete) {
                startAnswerActivity()
            }
        }
    }

    internal fun resetPieceViews() {
        // Clearing first keeps repeated calls from stacking duplicate pieces.
        pieceContainer.removeAllViews()

        val pieceImages = getFreePuzzleModel()?.pieceImages.orEmpty()

        for (image in pieceImages) {
            val view = PieceView(
                pieceContainer.context,
            )

            view.setImageBitmap(image.bitmap)
            view.tag = image.id
            view.setOnClickListener { onPieceClicked(it) }
            // Every piece fills the whole container, so pieces overlap, and later ones are drawn
            // over earlier ones. PieceView's transparent-pixel check lets taps reach the pieces
            // beneath.
            val params = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            pieceContainer.addView(view, params)
        }

        loadingProgress.visibility = View.GONE
        imgPuzzle.visibility = View.VISIBLE
    }

    internal fun updatePuzzlePieceViews() {
        // Each child is cast to ImageView, so the container must hold only PieceViews.
        val childCount = pieceContainer.childCount

        if (childCount > 0) {
            // The do-while loop runs only under the childCount > 0 guard, which keeps it from
            // reading child 0 of an empty container.
            var i = 0
            do {
                val view = pieceContainer.getChildAt(i) as ImageView
                val id = view.tag as? String
                if (id != null) {
                    view.visibility = if (puzzleManager.isPieceRevealed(id)) View.GONE else View.VISIBLE
                }
            } while (++i < childCount)
        }
    }

    private fun getPieceView(id: String): ImageView? {
        val childCount = pieceContainer.childCount
        var pieceView : ImageView? = null
        if (childCount > 0) {
            var i = 0
            do {
                val view = pieceContainer.getChildAt(i) as ImageView
                val viewTag = view.tag as? String
                if (viewTag != null && viewTag == id) {
                    pieceView = view
                    break
                }
            } while (++i < childCount)
        }

        return pieceView
    }

    private fun loadPieceImages() {
        imgPuzzle.visibility = View.INVISIBLE
        loadingProgress.visibility = View.VISIBLE

        DownloadManager.getInstance().downloadStopAssets(context, mTour, mStop, dataPersistence,
            object : DownloadAssetHandler() {

                override fun onDownloadedAllAssets() {
                    // Without a free-puzzle model there is nothing to decode, so the download
                    // result is ignored.
                    val assetUris = getFreePuzzleModel()?.pieceImages?.map { it.uri } ?: return

                    dataPersistence!!.getSourcesByUris(object : PersistenceHandler() {

                        override fun onSuccessLoadSources(sources: MutableList<SourceDB>?) {
                            for (source in sources.orEmpty()) {
                                // A source is matched to the first image whose URI contains the
                                // source's file name, and sources with no match are skipped.
                                val matchingAsset = getFreePuzzleModel()?.pieceImages?.firstOrNull { asset ->
                                    asset.uri.contains(source.fileName)
                                } ?: continue

                                matchingAsset.bitmap = ImageFactory.createBitmapFromFilePath(imgPuzzle.context, source.filePath)
                            }

                            // Views are rebuilt first, then their visibility is synced, so pieces
                            // already revealed in the manager stay hidden.
                            resetPieceViews()
                            updatePuzzlePieceViews()
                        }
                    }, assetUris)
                }
            })
    }
}
