/*
 * Shows a grid puzzle as a GridLayout of tappable cells, one per piece, each covered by a piece
 * bitmap until the manager marks that piece revealed. onViewCreated creates the MubaPuzzleManager
 * before the base setup runs, then sizes the grid from the model and builds the cells. It then
 * loads the piece bitmap asynchronously and paints the covers once the bitmap arrives. Taps go
 * through onPieceClicked to the manager, which keys each piece by the string form of its cell's
 * row-major index. The puzzle image stays black and white until the manager reports completion,
 * then shows in colour, and the completing tap opens the answer activity.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle.grid

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.gridlayout.widget.GridLayout

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.presenters.AssetPresenter
import com.aldenor.orpheodroidutils.ImageFactory

import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleManager
import fr.brateria.muba.tourcoing.stop.mubapuzzle.StopMubaPuzzleFragment

class StopGridMubaPuzzleFragment : StopMubaPuzzleFragment() {

    companion object {
        private const val PropPieceImage = "poi_muba_puzzle_piece_image"
    }

    private lateinit var puzzleGridLayout: GridLayout
    private var pieceImage: Bitmap? = null
    private var puzzleImageBlackWhite: Bitmap? = null

    /**
     * Null when the manager's model is not a grid model; callers then fall back to zero rows and
     * columns, which leaves the grid empty.
     */
    private val gridPuzzleModel: MubaGridPuzzleModel?
        get() = puzzleManager.model as? MubaGridPuzzleModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.stop_grid_muba_puzzle, container, false)
        puzzleGridLayout = view.findViewById(R.id.stop_muba_puzzle_grid_layout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mTour and mStop must be non-null here or the !! throws; the manager is assigned before
        // super.onViewCreated so it already exists during the base setup.
        puzzleManager = MubaPuzzleManager(view.context, mTour!!, mStop!!)
        super.onViewCreated(view, savedInstanceState)

        // Counts come from the model so that each child cell maps to one piece; a 3-row, 4-column
        // model yields 12 cells.
        puzzleGridLayout.columnCount = gridPuzzleModel?.column ?: 0
        puzzleGridLayout.rowCount = gridPuzzleModel?.row ?: 0

        // Size the grid once the container has been measured
        gridContainer.post {
            // The column and row counts and the measured container size go in, and the returned
            // rect's width and height become the grid's explicit size, applied by requestLayout.
            getRectToFitContainer(
                puzzleGridLayout.columnCount,
                puzzleGridLayout.rowCount,
                gridContainer.width,
                gridContainer.height
            ).run {
                puzzleGridLayout.layoutParams.height = height()
                puzzleGridLayout.layoutParams.width = width()
                puzzleGridLayout.requestLayout()
            }
        }

        // Cells are built before the piece bitmap loads, so the load callback finds every child
        // ready to fill.
        resetPuzzleGridLayout()
        loadPieceImage()

    }

    private fun loadPieceImage() {
        // When the stop has no piece-image asset nothing loads, and imgPuzzle and the progress
        // indicator keep their current visibility.
        TourMLManager.getInstance().getAsset(mTour, mStop, PropPieceImage)?.let {
            AssetPresenter.loadBitmap(dataPersistence!!, imgPuzzle.context, it, object :
                AssetPresenter.BitmapHandler {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // The bitmap may be null, in which case unrevealed cells are given a null
                    // image.
                    pieceImage = bitmap
                    updatePuzzlePieceViews()
                    imgPuzzle.visibility = View.VISIBLE
                    loadingProgress.visibility = View.GONE
                }
            })
        }
    }

    override fun onPuzzleImageLoaded(bitmap: Bitmap) {
        super.onPuzzleImageLoaded(bitmap)
        // The black-and-white copy is what the player sees until the puzzle is complete.
        puzzleImageBlackWhite = ImageFactory.toBlackNWhite(bitmap)
        updatePuzzleImageView()
    }

    private fun resetPuzzleGridLayout() {
        puzzleGridLayout.removeAllViews()

        val inflater = LayoutInflater.from(context)

        // Cells are added in row-major order and tagged y * column + x, so in a 4-column grid the
        // cell at row 1, column 2 is piece 6.
        for (y in 0 until puzzleGridLayout.rowCount) {
            for (x in 0 until puzzleGridLayout.columnCount) {
                val rowSpec = GridLayout.spec(y, GridLayout.FILL, 1f)
                val colSpec = GridLayout.spec(x, GridLayout.FILL, 1f)

                val pieceView = inflater.inflate(R.layout.view_muba_puzzle_piece, puzzleGridLayout, false)
                pieceView.tag = y * (gridPuzzleModel?.column ?: 0) + x
                pieceView.setOnClickListener { onPieceClicked(it) }

                // Zero size with weight 1 on both specs makes GridLayout share the grid's fixed
                // size equally among all cells.
                val lp = GridLayout.LayoutParams(rowSpec, colSpec).apply {
                    width = 0
                    height = 0
                }
                puzzleGridLayout.addView(pieceView, lp)
            }
        }

    }

    private fun updatePuzzlePieceViews() {
        // Child index i equals the tag set in resetPuzzleGridLayout because cells were added in
        // the same row-major order, so i names the piece the manager tracks.
        for (i in 0 until puzzleGridLayout.childCount) {
            puzzleGridLayout.getChildAt(i).findViewById<ImageView>(R.id.muba_puzzle_piece_img).run {
                if (puzzleManager.isPieceRevealed(i.toString())) {
                    setImageResource(android.R.color.transparent)
                } else {
                    setImageBitmap(pieceImage)
                }
            }
        }
    }

    private fun loadImages() {
        imgPuzzle.visibility = View.INVISIBLE
        loadingProgress.visibility = View.VISIBLE

        TourMLManager.getInstance().getAsset(mTour, mStop, PropPieceImage)?.let {
            AssetPresenter.loadBitmap(dataPersistence!!, imgPuzzle.context, it, object :
                AssetPresenter.BitmapHandler {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    pieceImage = bitmap
                    updatePuzzlePieceViews()
                    imgPuzzle.visibility = View.VISIBLE
                    loadingProgress.visibility = View.GONE
                }
            })
        }
    }

    private fun updatePuzzleImageView() {
        // Shows the colour image only once the manager reports the puzzle complete.
        if (puzzleManager.isPuzzleComplete) {
            imgPuzzle.setImageBitmap(puzzleImage)
        } else {
            imgPuzzle.setImageBitmap(puzzleImageBlackWhite)
        }
    }

    override fun onPuzzleReset() {
        // After the base reset, every cell and the main image are repainted so covers return on
        // pieces that are no longer revealed.
        super.onPuzzleReset()
        updatePuzzlePieceViews()
        updatePuzzleImageView()
    }


    private fun onPieceClicked(view: View) {
        // Views without an Int tag are ignored.
        val pieceNumber = view.tag as? Int ?: return

        // A false result leaves the cell, the remaining-piece text and the image unchanged.
        if (puzzleManager.revealPiece(pieceNumber.toString())) {

            view.findViewById<ImageView>(R.id.muba_puzzle_piece_img).setImageResource(android.R.color.transparent)

            updateRemainingPieceText()
            updatePuzzleImageView()

            // The answer activity is started only from the tap that completes the puzzle, not from
            // a reset or an image load.
            if (puzzleManager.isPuzzleComplete) {
                startAnswerActivity()
            }

        }
    }

}
