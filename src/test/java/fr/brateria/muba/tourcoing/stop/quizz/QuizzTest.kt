/*
 * Robolectric tests for the quiz stops of tour "20-fr" in the installed test content. They cover
 * an image quiz's clicks and delays, the answer screen's message for each puzzle state, and a
 * timeline quiz in landscape. Every test starts from the home activity built in start(). From
 * there it opens stops through StopLauncher, or builds StopActivity straight from a StopFactory
 * intent. Earned pieces stay saved between answer screens within a test, so the order of the
 * message assertions matters.
 */
package fr.brateria.muba.tourcoing.stop.quizz

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.stop.StopActivity
import com.aldenor.orpheodroidui.stop.StopFactory
import com.aldenor.orpheodroidui.stop.StopLauncher
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.muba.tourcoing.stop.mubapuzzle.MubaPuzzleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuizzTest {

    private lateinit var home: Activity
    /**
     * A getter, so the tour is looked up again on every use instead of being held from the first
     * call.
     */
    private val puzzleTour get() = TourMLManager.getInstance().getTourRef(TourMLManager.getInstance().currentApplication, "20-fr")
    /**
     * first throws if the tour has no stop with that id, so a typo fails the test at once.
     */
    private fun stop(id: String) = puzzleTour.stops.first { it.id == id }

    @Before
    fun start() {
        TestApp.install()
        TestApp.image("puzzle.png", width = 40, height = 20)
        home = TestApp.home()
    }

    private fun open(id: String): StopActivity {
        StopLauncher.openStop(home, stop(id))
        return TestApp.next() as StopActivity
    }

    /**
     * Skips the quiz and asks StopFactory for an intent naming StopQuizzAnswerFragment, so the
     * answer screen can be tested on its own; setup() takes it through create, start and resume.
     */
    private fun answer(id: String) = Robolectric.buildActivity(StopActivity::class.java,
        StopFactory.stopActivityIntent(home, stop(id), "StopQuizzAnswerFragment")).setup().get()

    private fun message(activity: Activity) = activity.findViewById<TextView>(R.id.stop_quizz_answer_message).text.toString()

    @Test
    fun imageQuizClearsAWrongAnswerAndKeepsTheRightOneThenOpensTheAnswer() {
        val quiz = open("quiz1")
        // Destructuring gives wrong the view tagged "a" and right the one tagged "b".
        val (wrong, right) = listOf("a", "b").map { quiz.window.decorView.findViewWithTag<ImageView>(it) }
        // Reads the background of the image's parent, and gives null when that background is not a
        // ColorDrawable.
        fun colour(view: View) = ((view.parent as View).background as? ColorDrawable)?.color

        // Both clicks come before any delay passes: the wrong one is tinted, while the right one,
        // clicked during that feedback, stays untinted.
        wrong.performClick()
        right.performClick()
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), colour(wrong))
        assertNull(colour(right))
        // Advancing the main looper 1300 ms runs the delayed reset: the wrong tint turns
        // transparent and no answer screen is opened.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS)
        assertEquals(Color.TRANSPARENT, colour(wrong))
        assertNull(TestApp.next())

        // After the reset the right answer is accepted: green tint, then the answer StopActivity
        // once the delay passes.
        right.performClick()
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS)
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), colour(right))
        val answer = TestApp.next() as StopActivity
        // single() also fails when the activity holds more than one fragment.
        assertTrue(answer.supportFragmentManager.fragments.single() is StopQuizzAnswerFragment)
        assertEquals("C'est b", answer.findViewById<TextView>(R.id.stop_quizz_answer_text).text.toString())
        val image = answer.findViewById<ImageView>(R.id.stop_quizz_answer_image)
        ShadowLooper.idleMainLooper()
        // The image must have a drawable and a height from 1 px to half the content view, e.g.
        // 1..400 for an 800 px content view.
        assertTrue(image.drawable != null && image.layoutParams.height in 1..answer.findViewById<View>(android.R.id.content).height / 2)
    }

    @Test
    fun answerMessageForEachPuzzleCaseAndFallback() {
        val answer = answer("quiz1")
        assertEquals("Pièce obtenue", message(answer))
        // textSize is in pixels, so 16 sp is scaled by scaledDensity before comparing.
        assertEquals(16f * answer.resources.displayMetrics.scaledDensity, answer.findViewById<TextView>(R.id.stop_quizz_answer_message).textSize)
        // A second answer screen for the same quiz finds its piece already saved by the first.
        assertEquals("Pièce déjà obtenue", message(answer("quiz1")))
        assertEquals(ImageView.ScaleType.FIT_CENTER, answer("quiz2").findViewById<ImageView>(R.id.stop_quizz_answer_image).scaleType)
        assertEquals("Puzzle prêt", message(answer("quiz2")))
        // Revealing pieces "0" to "3" on the gridpuzzle stop turns quiz2's message from ready to
        // finished.
        val manager = MubaPuzzleManager(home, puzzleTour, stop("gridpuzzle"))
        (0 until 4).forEach { manager.revealPiece("$it") }
        assertEquals("Puzzle terminé", message(answer("quiz2")))

        // The quiz stop's own tour and stop: two images of which none is revealed, all earned.
        MubaPuzzleManager.resetSavedPref(home)
        // The same path form DataFilesPersistence uses for an application's content file.
        File(home.filesDir, "content/muba.json").delete()
        assertEquals("Puzzle prêt", message(answer("quiz1")))

        TestApp.app.setLanguage("en")
        // In English the test expects the raw key, the fallback when no text is found for it.
        assertEquals("stop_quizz_answer_right", message(answer("quiz1")))
    }

    @Test
    fun timelineInLandscapeEndsWithVictoryOnlyInTheRightOrder() {
        // The same run is made twice: the right order expects victory, the reversed one expects
        // none.
        for ((order, victory) in listOf(listOf("t1", "t2") to true, listOf("t2", "t1") to false)) {
            val quiz = open("timeline")
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, quiz.requestedOrientation)
            val options = quiz.findViewById<RecyclerView>(R.id.stop_matching_options_list)
            val answers = quiz.findViewById<View>(R.id.stop_matching_answers_layout)
            ShadowLooper.idleMainLooper()
            assertEquals(LinearLayoutManager.HORIZONTAL, (options.layoutManager as LinearLayoutManager).orientation)
            // Integer arithmetic: a 600 px wrapper gives answers 180 px high.
            assertEquals(quiz.findViewById<View>(R.id.stop_matching_wrapper).height * 30 / 100, answers.layoutParams.height)
            val cell = options.getChildAt(0)
            // Each option cell is a quarter of the wrapper's width and as high as the options
            // list.
            assertEquals(listOf(quiz.findViewById<View>(R.id.stop_matching_wrapper).width / 4, options.height), listOf(cell.width, cell.height))
            for (tag in order) {
                options.findViewWithTag<View>(tag).performClick()
                // Idling after each click lets its posted work finish before the next click.
                ShadowLooper.idleMainLooper()
            }
            val end = TestApp.next() as StopActivity
            // The default is !victory, so a missing extra fails in both runs.
            assertEquals(victory, end.intent.getBooleanExtra("VICTORY", !victory))
            assertTrue(end.supportFragmentManager.fragments.single() is StopQuizzTimelineAnswerFragment)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, end.requestedOrientation)
        }
    }
}
