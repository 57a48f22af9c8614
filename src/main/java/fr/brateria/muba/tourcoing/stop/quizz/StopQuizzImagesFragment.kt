package fr.brateria.muba.tourcoing.stop.quizz

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

class StopQuizzImagesFragment : com.aldenor.orpheodroidui.stop.quizz.StopQuizzImagesFragment() {

    /**
     * The right-answer background is never reset, so the chosen image stays marked.
     */
    override fun animateGreen(view: View) {
        // Animate green localy
        (view.parent as? ViewGroup)?.setBackgroundColor(colorRightAnswer)

        // Done checking after the delay
        view.postDelayed({
            // checkingAnswer stays set for the whole 1300 ms delay, and is cleared only after all
            // answers are checked.
            checkAllAnswers()
            checkingAnswer = false
        }, 1300)
    }

    override fun animateRed(view: View) {
        // Animate red
        (view.parent as? ViewGroup)?.setBackgroundColor(colorWrongAnswer)
        // Reset the background and finish checking after the delay
        view.postDelayed({
            (view.parent as? ViewGroup)?.setBackgroundColor(Color.TRANSPARENT)
            checkAllAnswers()
            checkingAnswer = false
        }, 1300)
    }
}
