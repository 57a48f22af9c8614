/*
 * Extends the library quiz answer fragment so that, after a quiz stop is answered, it shows a
 * translated message about puzzle progress and sizes the answer image. Once the view exists,
 * MubaPuzzleManager finds the main puzzle stop, the persistence layer loads that puzzle's tour,
 * and the result goes to initMessageText. If loading fails, the current tour and stop are used
 * instead. initMessageText records the completion and picks the message key. loadImage fetches the
 * stop's image as a bitmap, and onImageLoaded caps its size when an answer text is shown.
 */
package fr.brateria.muba.tourcoing.stop.quizz

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager
import com.aldenor.orpheodroidcontroller.persistence.PersistenceHandler
import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidmodel.tourml.Tour
import com.aldenor.orpheodroidui.FontSize
import com.aldenor.orpheodroidui.presenters.AssetPresenter
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleManager
import kotlin.math.min

open class StopQuizzAnswerFragment : com.aldenor.orpheodroidui.stop.quizz.StopQuizzAnswerFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no puzzle tour reference comes back, the lookup still runs, with an empty id.
        MubaPuzzleManager.findMainPuzzleStop(dataPersistence!!, view.context as Activity) { puzzleTourRef, puzzleStop ->
            // Load puzzle tour and call initMessageText
            dataPersistence!!.getTourById(puzzleTourRef?.id ?: "", object : PersistenceHandler() {
                override fun onSuccessLoadTour(tour: Tour) {
                    // Without a puzzle stop, the current stop stands in for it.
                    initMessageText(tour, puzzleStop ?: mStop!!)
                }

                override fun onFailure(error: Throwable) {
                    // Fall back to the current tour and stop
                    initMessageText(mTour!!, mStop!!)
                }
            })
        }

        // If tablet, make text bigger
        if (resources.getBoolean(R.bool.isTablet)) {
            // isTablet is a boolean resource, so its value follows the device configuration.
            txtMessage.setTextSize(FontSize.H6)
        } else {
            txtMessage.setTextSize(FontSize.body1)
        }
    }

    override fun loadImage() {
        // Load image asset
        val imageAsset = TourMLManager.getInstance().getAsset(mTour, mStop, getPropKey("image"))
        // A local copy lets the null check below smart-cast it, which a mutable property cannot
        // be.
        val dataPersistence = dataPersistence
        if (imageAsset != null && dataPersistence != null) {
            AssetPresenter.loadBitmap(dataPersistence, image.context, imageAsset, object : AssetPresenter.BitmapHandler {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // A null bitmap leaves the image view as it was.
                    if (bitmap != null) this@StopQuizzAnswerFragment.onImageLoaded(bitmap)
                }
            })
        } else {
            image.visibility = View.GONE
        }
    }

    private fun onImageLoaded(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
        // With no answer text, the image keeps its size and is only fitted inside it.
        if (txtAnswer.text == null || txtAnswer.text.isBlank()) {
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            return
        }

        // The bitmap arrives asynchronously, so the fragment view may already be gone.
        val view = view ?: return

        // With an answer text, the imageView takes at most half of the screen
        // Get original image ratio
        val ratio = bitmap.width.toFloat() / bitmap.height
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Posted so the view and image sizes are measured. Example: a 1920x1080 landscape view
        // with an 800x600 bitmap (ratio 1.33) and a 900 px tall image gives a width of 1200,
        // capped to 960.
        image.post{
            // Resize ImageView to get correct ratio
            if (view.width > view.height) {
                // landscape
                val width = (ratio * image.height).toInt()
                val maxWidth = (view.width / 2f).toInt()
                image.layoutParams.width = min(width, maxWidth)
            } else {
                // portrait
                val height = (image.width / ratio).toInt()
                val maxHeight = (view.height / 2f).toInt()
                image.layoutParams.height = min(height, maxHeight)
            }
            image.requestLayout()
        }
    }

    internal fun initMessageText(puzzleTour: Tour, puzzleStop: Stop) {
        // Returns without a message if the fragment is detached or has no stop.
        val context = context ?: return
        val currentStop = mStop ?: return

        val puzzleManager = MubaPuzzleManager(context, puzzleTour, puzzleStop)

        // Read before onQuizzStopComplete, so "already obtained" reflects the state before this
        // answer.
        val hadPiece = puzzleManager.isPieceObtainedForStop(currentStop)
        puzzleManager.onQuizzStopComplete(currentStop)

        // The first true branch wins, so a complete puzzle outranks having all pieces.
        val messageStringId = when {
            puzzleManager.isPuzzleComplete              -> "stop_quizz_answer_puzzle_complete"
            puzzleManager.hasAllPieces                  -> "stop_quizz_answer_puzzle_ready_to_complete"
            hadPiece                                    -> "stop_quizz_answer_piece_already_obtained"
            else                                        -> "stop_quizz_answer_piece_obtained"
        }

        val message = TranslationManager.getInstance().getTranslationForDefaultLocale(activity, messageStringId)
        // The translation may hold HTML markup, which is rendered in compact mode.
        txtMessage.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
