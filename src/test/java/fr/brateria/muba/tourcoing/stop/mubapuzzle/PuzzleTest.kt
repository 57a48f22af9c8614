/*
 * Tests the puzzle stops of tour "20-fr": the grid puzzle opened from the title bar button, the
 * free puzzle with overlapping, partly transparent pieces, the reset on the answer screen, and the
 * counting rules of MubaPuzzleManager. Before each test it installs the content, writes PNG assets
 * with known colours and boots to French home. Managers are made anew on each call, but a new one
 * sees pieces revealed and quizzes completed through earlier ones.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity
import com.aldenor.orpheodroidui.stop.StopActivity
import com.aldenor.orpheodroidui.stop.StopLauncher
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.stop.mubapuzzle.free.PieceView
import fr.brateria.muba.tourcoing.stop.mubapuzzle.grid.StopGridMubaPuzzleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PuzzleTest {

    private lateinit var home: Activity
    /**
     * The tour is looked up on each access, so it follows the current application.
     */
    private val tour get() = TourMLManager.getInstance().getTourRef(TourMLManager.getInstance().currentApplication, "20-fr")
    private fun stop(id: String) = tour.stops.first { it.id == id }
    private fun manager(id: String = "gridpuzzle") = MubaPuzzleManager(home, tour, stop(id))

    @Before
    fun start() {
        TestApp.install()
        // The puzzle image is plain red. piece1 is red on the left and transparent on the right,
        // and piece2 is transparent on the left and blue on the right.
        TestApp.image("puzzle.png", Color.RED)
        TestApp.image("piece.png", Color.GRAY)
        TestApp.image("piece1.png", Color.RED, Color.TRANSPARENT)
        TestApp.image("piece2.png", Color.TRANSPARENT, Color.BLUE)
        home = TestApp.home()
    }

    private fun grid(activity: Activity) = activity.findViewById<ViewGroup>(R.id.stop_muba_puzzle_grid_layout)
    private fun piece(activity: Activity, i: Int) = grid(activity).getChildAt(i).findViewById<ImageView>(R.id.muba_puzzle_piece_img)
    private fun pixel(activity: Activity) = (activity.findViewById<ImageView>(R.id.stop_muba_puzzle_image).drawable as BitmapDrawable).bitmap.getPixel(0, 0)
    /**
     * Window x and y followed by width and height, so equal lists mean the same position and size.
     */
    private fun bounds(view: View) = IntArray(2).also(view::getLocationInWindow).toList() + listOf(view.width, view.height)
    /**
     * Clicks a button of the latest alert dialog, then idles the looper so work posted by the
     * click runs.
     */
    private fun dialogAnswer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    @Test
    fun titleBarPuzzleButtonOpensTheGridPuzzleThatRevealsEarnedPieces() {
        TestApp.puzzleButton(home as androidx.appcompat.app.AppCompatActivity).performClick()
        val puzzle = TestApp.next() as StopActivity
        assertTrue(puzzle.supportFragmentManager.fragments.single() is StopGridMubaPuzzleFragment)
        assertEquals(View.GONE, TestApp.puzzleButton(puzzle).visibility)
        // The grid has four cells, covers the image exactly and is square.
        assertEquals(4, grid(puzzle).childCount)
        assertEquals(bounds(grid(puzzle)), bounds(puzzle.findViewById(R.id.stop_muba_puzzle_image)))
        assertEquals(grid(puzzle).width, grid(puzzle).height)
        assertTrue(piece(puzzle, 3).drawable is BitmapDrawable)
        val text = puzzle.findViewById<TextView>(R.id.stop_muba_puzzle_txt_remaining_pieces).text as Spanned
        assertTrue(text.toString().startsWith("Restent") && text.contains(" x 2 "))
        // Only the count " 2 " in the "Restent … x 2 …" text carries the single colour span.
        assertEquals(" 2 ", text.getSpans(0, text.length, ForegroundColorSpan::class.java).single().let { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // While unfinished, the red image is shown with equal red and green channels, not in its
        // own colour. After completion the pixel is exactly red.
        assertTrue(Color.red(pixel(puzzle)) == Color.green(pixel(puzzle)))

        (0..2).forEach { grid(puzzle).getChildAt(it).performClick() }
        assertFalse(piece(puzzle, 1).drawable is BitmapDrawable)
        assertTrue(piece(puzzle, 2).drawable is BitmapDrawable)
        // Clicking cells 0 to 2 takes the count from 2 to 0, while cell 1 still has no bitmap.
        assertTrue(puzzle.findViewById<TextView>(R.id.stop_muba_puzzle_txt_remaining_pieces).text.contains(" x 0 "))

        StopLauncher.openStop(home, stop("gridpuzzle"))
        val again = TestApp.next()!!
        assertFalse(piece(again, 0).drawable is BitmapDrawable)
        // Completing both quizzes earns the pieces needed to reveal cells 2 and 3 and finish the
        // puzzle, which then opens the answer.
        manager().apply { onQuizzStopComplete(stop("quiz1")); onQuizzStopComplete(stop("quiz2")) }
        StopLauncher.openStop(home, stop("gridpuzzle"))
        val last = TestApp.next()!!
        (2..3).forEach { grid(last).getChildAt(it).performClick() }
        assertEquals(Color.RED, pixel(last))
        assertTrue((TestApp.next() as StopActivity).supportFragmentManager.fragments.single() is StopMubaPuzzleAnswerFragment)

        StopLauncher.openStop(home, stop("gridpuzzle"))
        TestApp.next()
        // Opening a completed grid puzzle starts two activities, the puzzle and then the answer.
        // The first next() takes the puzzle.
        assertTrue((TestApp.next() as StopActivity).supportFragmentManager.fragments.single() is StopMubaPuzzleAnswerFragment)

        TestApp.app.setLanguage("en")
        TestApp.puzzleButton(home as androidx.appcompat.app.AppCompatActivity).performClick()
        // In English the title bar button starts nothing.
        assertNull(TestApp.next())
    }

    @Test
    fun freePuzzlePiecesOverlapLetTransparentTouchesThroughAndCompleteToTheAnswer() {
        // The "+land" qualifier lays the free puzzle out in landscape for this test.
        RuntimeEnvironment.setQualifiers("+land")
        StopLauncher.openStop(home, stop("freepuzzle"))
        val puzzle = TestApp.next()!!
        val image = puzzle.findViewById<View>(R.id.stop_muba_puzzle_image)
        assertEquals(bounds(image), bounds(puzzle.findViewById(R.id.stop_muba_puzzle_piece_container)))
        // The image is twice as wide as it is tall, and the piece container has the same bounds.
        assertTrue(image.height > 0 && image.width == 2 * image.height)
        val (left, right) = TestApp.all(puzzle.window.decorView, PieceView::class.java)
        assertEquals(listOf("left", "right"), listOf(left.tag, right.tag))
        // Each piece view spans the full image width, so the two overlap.
        assertEquals(listOf(image.width, image.width), listOf(left.width, right.width))
        fun touch(x: Float) = right.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 1f, 0))
        assertFalse(touch(1f))
        // x = 1 falls in piece2's transparent left half, so the touch is not taken and passes
        // through. width - 1 falls in its blue half and is taken.
        assertTrue(touch(right.width - 1f))

        right.performClick()
        assertEquals(View.GONE, right.visibility)
        left.performClick()
        // Clicking a piece hides it, and clicking the last one opens the answer.
        assertTrue((TestApp.next() as StopActivity).supportFragmentManager.fragments.single() is StopMubaPuzzleAnswerFragment)
    }

    @Test
    fun answerShowsThePuzzleAndResetAsksThenClearsEveryPuzzleAndReopensTheStop() {
        manager("freepuzzle").apply { revealPiece("left"); revealPiece("right") }
        manager().revealPiece("0")
        // With both free pieces revealed, this call starts the puzzle and then the answer, and the
        // puzzle is skipped.
        StopLauncher.openStop(home, stop("freepuzzle"), true, "20-fr")
        TestApp.next()
        val answer = TestApp.next() as StopActivity
        assertEquals(Color.RED, (answer.findViewById<ImageView>(R.id.stop_quizz_answer_image).drawable as BitmapDrawable).bitmap.getPixel(0, 0))

        answer.findViewById<View>(R.id.stop_muba_puzzle_img_reset).performClick()
        dialogAnswer(DialogInterface.BUTTON_NEGATIVE)
        // The negative button leaves every revealed piece in place.
        assertTrue(manager().isPieceRevealed("0"))
        answer.findViewById<View>(R.id.stop_muba_puzzle_img_reset).performClick()
        dialogAnswer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(manager().isPieceRevealed("0") || manager("freepuzzle").isPuzzleComplete)
        val reopened = TestApp.next() as StopActivity
        assertEquals("Puzzle libre", reopened.title)
        assertEquals("20-fr", reopened.intent.getStringExtra(NavigationViewActivity.EXTRA_RESTORE_TOUR_ID))
        // The positive button clears both puzzles and reopens the free puzzle as an intro carrying
        // the tour id to restore. It also finishes the answer and starts nothing else.
        assertTrue(reopened.intent.getBooleanExtra("EXTRA_STOP_IS_INTRO", false))
        assertTrue(answer.isFinishing)
        assertNull(TestApp.next())

        val count = reopened.findViewById<TextView>(R.id.stop_muba_puzzle_txt_remaining_pieces)
        val piece = TestApp.all(reopened.window.decorView, PieceView::class.java).first().apply { performClick() }
        assertTrue(count.text.contains(" x 1 ") && piece.visibility == View.GONE)
        reopened.findViewById<View>(R.id.stop_muba_puzzle_img_reset).performClick()
        dialogAnswer(DialogInterface.BUTTON_POSITIVE)
        // A reset on the open puzzle screen updates it in place: the count goes from 1 back to 2
        // and the hidden piece shows again.
        assertTrue(count.text.contains(" x 2 ") && piece.visibility == View.VISIBLE)
    }

    @Test
    fun countingRules() {
        val grid = manager()
        assertTrue(grid.revealPiece("0"))
        assertFalse(grid.revealPiece("0"))
        assertTrue(grid.revealPiece("1"))
        assertFalse(grid.revealPiece("2"))
        // The grid starts with two earned pieces. Revealing "0" leaves 1 and revealing "1" leaves
        // 0. Revealing "2" is then refused, and repeating "0" is refused as well.
        assertEquals(0, grid.remainingPieceCount)

        manager("freepuzzle").onQuizzStopComplete(stop("quiz1"))
        val shared = manager()
        // A quiz completed through the free-puzzle manager also counts for the grid puzzle,
        // leaving one piece to reveal.
        assertTrue(shared.isPieceObtainedForStop(stop("quiz1")) && shared.remainingPieceCount == 1)
        shared.onQuizzStopComplete(stop("quiz2"))
        assertTrue(shared.hasAllPieces && !shared.isPuzzleComplete)
        // Having every piece does not complete the puzzle. Revealing "2" and "3", after "0" and
        // "1" earlier, does.
        assertTrue(shared.revealPiece("2") && shared.revealPiece("3") && shared.isPuzzleComplete)

        shared.reset(home)
        // reset clears both the revealed pieces and the record of completed quizzes.
        assertFalse(manager().isPieceRevealed("0") || manager().isPieceObtainedForStop(stop("quiz1")))
    }
}
