package fr.brateria.muba.tourcoing.stop.mubapuzzle

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.FontSize
import com.aldenor.orpheodroidui.BrateriaTextView
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity
import com.aldenor.orpheodroidui.presenters.AssetPresenter
import com.aldenor.orpheodroidui.stop.StopFragment
import com.aldenor.orpheodroidui.stop.StopLauncher
import fr.brateria.muba.tourcoing.MubaActionBar
import fr.brateria.muba.tourcoing.R

/**
 * StopFragment displaying a puzzle with a reset button and the remaining puzzle pieces text. <br>
 * At the start, the fragment loads the puzzle image. When the puzzle is already complete, the
 * answer stop is opened instead.
 */
abstract class StopMubaPuzzleFragment : StopFragment() {
	
	/** ImageView displaying the puzzle image. */
	lateinit var imgPuzzle: ImageView protected set
	
	/** Image of the puzzle, can be null if it has not been loaded. */
	protected var puzzleImage: Bitmap? = null
	
	/** Manager currently used for handling puzzle logic. One manager per fragment */
	protected lateinit var puzzleManager: MubaPuzzleManager
	
	/** Container usually handling the puzzle grid. */
	protected lateinit var gridContainer: ViewGroup
	
	/** Usually used as the loading placeholder. */
	protected lateinit var loadingProgress: ProgressBar
	
	/** TextView displaying how many pieces remain. */
	protected lateinit var txtRemainingPieces: BrateriaTextView

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		imgPuzzle = view.findViewById(R.id.stop_muba_puzzle_image)
		loadingProgress = view.findViewById(R.id.stop_muba_puzzle_progress)
		gridContainer = view.findViewById(R.id.stop_muba_puzzle_grid_container)
		txtRemainingPieces = view.findViewById(R.id.stop_muba_puzzle_txt_remaining_pieces)
		
		// puzzleManager must be initialised before this point, or the lateinit read throws. A
		// complete puzzle goes straight to the answer stop, so the reset button, counter and image
		// are never set up.
		if (puzzleManager.isPuzzleComplete) {
			startAnswerActivity()
		} else {
			view.findViewById<ImageView>(R.id.stop_muba_puzzle_img_reset)
				.setOnClickListener { onResetClicked(it) }
			
			txtRemainingPieces.setTextSize(FontSize.body1)
			updateRemainingPieceText()
			loadImages()
		}
	}

	override fun updateActionBar() {
		super.updateActionBar()
		
		val actionBar = stopActivityListener?.brateriaActionBar as? MubaActionBar
		actionBar?.displayPuzzle(false)
	}
	
	/** Called when the puzzle is reset. */
	open fun onPuzzleReset() {
		updateRemainingPieceText()
	}
	
	/** Called when the puzzle image has been loaded. */
	open fun onPuzzleImageLoaded(bitmap: Bitmap) {
		puzzleImage = bitmap
		imgPuzzle.setImageBitmap(puzzleImage)
	}
	
	/** Starts loading the puzzle image */
	private fun loadImages() {
		// If the stop has no puzzle image asset, nothing is loaded.
		TourMLManager.getInstance()
			.getAsset(mTour, mStop, PropPuzzleImage)?.let {
				AssetPresenter.loadBitmap(
					dataPersistence!!,
					imgPuzzle.context,
					it,
					object : AssetPresenter.BitmapHandler {
						override fun onBitmapLoaded(bitmap: Bitmap?) {
							// A null bitmap is ignored and the image view stays empty.
							bitmap?.let { onPuzzleImageLoaded(it) }
						}
					}
				)
			}
	}

	/** Updates [txtRemainingPieces]'s text. */
	protected fun updateRemainingPieceText() {
		val remainingPieceText = getRemainingPieceText()
		// The first fragment is shown before the icon and the last fragment after the count.
		val txtFragments = remainingPieceText.split(RemainingPieceCountPlaceholder)
		
		val text = SpannableStringBuilder(
			HtmlCompat.fromHtml(txtFragments.firstOrNull() ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
		)
			.append(" ")
		// The ImageSpan covers only the trailing space just appended, so the puzzle icon stands in
		// for that one character.
		text.setSpan(
			ImageSpan(requireContext(), R.drawable.title_puzzle),
			text.length - 1,
			text.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		// The +2 skips the leading " x", so the red span starts at the space before the count.
		// Example: if text is 10 chars long, appending " x 3 " puts the span over indices 12 to
		// 15, covering " 3 ".
		val pieceCountStartIndex = text.length + 2
		text.append(" x ${puzzleManager.remainingPieceCount} ")
		text.setSpan(
			ForegroundColorSpan(Color.RED),
			pieceCountStartIndex,
			text.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		text.append(
			HtmlCompat.fromHtml(
				txtFragments.lastOrNull() ?: "",
				HtmlCompat.FROM_HTML_MODE_COMPACT
			)
		)
		
		txtRemainingPieces.setText(text, TextView.BufferType.SPANNABLE)
	}

	private fun getRemainingPieceText(): String {
		// Zero uses the same text as one piece, since the test is <= 1.
		return if (puzzleManager.remainingPieceCount <= 1) {
			TourMLManager.getInstance().getProperty(mStop, PropTextRemainingPiece1)
		} else {
			TourMLManager.getInstance().getProperty(mStop, PropTextRemainingPiece2)
		}
	}

	private fun onResetClicked(view: View) {
		// The puzzle is reset and the text refreshed only after the dialog is confirmed.
		MubaPuzzleManager.showResetDialog(view.context) {
			puzzleManager.reset(view.context)
			onPuzzleReset()
		}
	}

	override fun clear() {}
	override fun pause() {}
	override fun refresh() {}
	override fun resume() {}

	override fun preferredScreenOrientation(): Int =
		ActivityInfo.SCREEN_ORIENTATION_FULL_USER

	/**
	 * Returns the largest [Rect] to display an image with the given [imageWidth] and [imageHeight]
	 * so it fits in a container of width [containerWidth] and height [containerHeight].
	 */
	protected fun getRectToFitContainer(
		imageWidth: Int,
		imageHeight: Int,
		containerWidth: Int,
		containerHeight: Int
	): Rect {
		// Example: a 400x300 image has a ratio of 1.33. In a 600x600 container its width at full
		// height would be 800, which is more than 600, so the result is 600x450.
		val imageRatio: Float = imageWidth.toFloat() / imageHeight.toFloat()
		val imageWidthInHeightContainer: Float = imageRatio * containerHeight
		
		return if (imageWidthInHeightContainer > containerWidth) {
			// fill the container width, height keeps the ratio
			Rect(0, 0, containerWidth, (containerWidth.toFloat() / imageRatio).toInt())
		} else {
			// fill the container height, width keeps the ratio
			Rect(0, 0, imageWidthInHeightContainer.toInt(), containerHeight)
		}
	}

	/** Opens the stop displaying the puzzle the user has found. */
	protected fun startAnswerActivity() {
		// The method does nothing if the fragment is detached or has no stop.
		val activity: FragmentActivity = this.activity ?: return
		val stop = mStop ?: return
		// A missing tour id is passed on as an empty string.
		val tourId = activity.intent.getStringExtra(NavigationViewActivity.EXTRA_RESTORE_TOUR_ID) ?: ""
		val isIntro = activity.intent.getBooleanExtra("EXTRA_STOP_IS_INTRO", false)
		(activity as? NavigationViewActivity)?.tourToRestore = null
		
		StopLauncher.openStop(
			activity,
			stop,
			isIntro = isIntro,
			restoreTourID = tourId,
			stopFragmentTag = "StopMubaPuzzleAnswerFragment"
		)
		
		// The current activity is finished, so the answer stop takes its place instead of stacking
		// on top of it.
		finishActivity()
	}

	companion object {
		private const val RemainingPieceCountPlaceholder = "%pieces%"
		
		/**
		 * Property containing [String] with the remaining pieces text when only one piece is left. The
		 * placeholder [RemainingPieceCountPlaceholder] in this text is replaced by a puzzle icon and
		 * the piece count in red.
		 */
		private const val PropTextRemainingPiece1 = "poi_muba_puzzle_remaining_piece_1"
		
		/**
		 * Property containing [String] with the remaining pieces text when more than one piece is left.
		 * The placeholder [RemainingPieceCountPlaceholder] in this text is replaced by a puzzle icon
		 * and the piece count in red.
		 */
		private const val PropTextRemainingPiece2 = "poi_muba_puzzle_remaining_piece_2"
		
		/** Property containing the puzzle image. */
		const val PropPuzzleImage = "poi_muba_puzzle_image"
	}
	
}
