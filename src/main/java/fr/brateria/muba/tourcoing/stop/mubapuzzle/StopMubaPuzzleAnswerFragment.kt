/*
 * Shows a quiz answer inside the puzzle flow. It uses its own layout, turns off the action bar's
 * puzzle display and loads a puzzle image asset instead of the parent's image. When the bitmap
 * arrives it is set, and if the answer text is not blank the image is resized after layout. In
 * landscape the image takes at most half the width, and in portrait at most half the height. A
 * reset button asks for confirmation, clears all saved puzzle progress, reopens the same stop with
 * the intent's intro and restore-tour extras, and finishes the current activity.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.FontSize
import com.aldenor.orpheodroidui.BrateriaTextView
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity
import com.aldenor.orpheodroidui.presenters.AssetPresenter
import com.aldenor.orpheodroidui.stop.StopLauncher
import com.aldenor.orpheodroidui.stop.quizz.StopQuizzAnswerFragment

import fr.brateria.muba.tourcoing.MubaActionBar
import fr.brateria.muba.tourcoing.R

open class StopMubaPuzzleAnswerFragment : StopQuizzAnswerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.stop_muba_puzzle_answer, container, false)

        // Find views.
        txtMessage = view.findViewById<BrateriaTextView>(R.id.stop_quizz_answer_message)
        txtAnswer = view.findViewById<BrateriaTextView>(R.id.stop_quizz_answer_text)
        image = view.findViewById<ImageView>(R.id.stop_quizz_answer_image)

        // The reset button is looked up with no null check, so the layout must contain this id.
        view.findViewById<ImageView>(R.id.stop_muba_puzzle_img_reset).setOnClickListener { onResetClicked(it) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Style.
        txtMessage.setTextSize(FontSize.body1)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun updateActionBar() {
        super.updateActionBar()
        (stopActivityListener?.brateriaActionBar as? MubaActionBar)?.displayPuzzle(false)
    }

    override fun loadImage() {
        // The image is hidden first, so it stays hidden when the stop has no such asset or no
        // bitmap arrives.
        image.visibility = View.GONE
        val asset = TourMLManager.getInstance().getAsset(mTour, mStop, "poi_muba_puzzle_image") ?: return
        AssetPresenter.loadBitmap(dataPersistence!!, requireContext(), asset, object: AssetPresenter.BitmapHandler {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                bitmap ?: return
                onImageLoaded(bitmap)
                image.visibility = View.VISIBLE
            }
        })
    }

    /** Handle after its loaded to correctly set its size. */
    private fun onImageLoaded(bitmap: Bitmap) {
        // Set image.
        image.setImageBitmap(bitmap)

        val text = txtAnswer.text
        // With no answer text the bitmap is set but its size is left as the layout gives it.
        if (text.isNullOrBlank()) return

        // Resize when the view is displayed.
        val layout = view ?: return
        // The ratio is width over height, so an 800x400 bitmap gives 2.
        val ratio = bitmap.width.toFloat() / bitmap.height
        // Posting delays the resize until the image and layout have been measured, so their sizes
        // are real.
        image.post {
            // Two column?
            if (layout.width > layout.height) {
                // With ratio 2, image height 300 and layout width 1000, the width is min(600, 500)
                // = 500.
                image.layoutParams.width = (ratio * image.height).toInt().coerceAtMost((layout.width / 2F).toInt())
            }
            // Image below text.
            else {
                image.layoutParams.height = (image.width / ratio).toInt().coerceAtMost((layout.height / 2F).toInt())
            }
            image.requestLayout()
        }
    }

    private fun onResetClicked(btn: View) {
        MubaPuzzleManager.showResetDialog(btn.context) {
            resetPuzzle()
        }
    }

    private fun resetPuzzle() {
        // Delete puzzle from prefs.
        val context = requireContext()
        // resetSavedPref clears the whole preference file, so every puzzle's progress is lost, not
        // only this stop's.
        MubaPuzzleManager.resetSavedPref(context)

        // Reopen the stop.
        val activity = activity ?: return
        val stop = mStop ?: return
        val restoreTourId = activity.intent.getStringExtra(NavigationViewActivity.EXTRA_RESTORE_TOUR_ID).orEmpty()
        val isIntro = activity.intent.getBooleanExtra("EXTRA_STOP_IS_INTRO", false)
        (activity as? NavigationViewActivity)?.tourToRestore = null
        StopLauncher.openStop(activity, stop, isIntro = isIntro, restoreTourID = restoreTourId)

        // The stop opened just above takes the place of this screen.
        finishActivity()
    }

}
