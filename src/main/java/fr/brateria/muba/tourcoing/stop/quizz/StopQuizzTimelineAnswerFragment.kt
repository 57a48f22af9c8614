/*
 * Shows the quiz answer screen for timeline quizzes in user-rotatable landscape.
 */
package fr.brateria.muba.tourcoing.stop.quizz

import android.content.pm.ActivityInfo

class StopQuizzTimelineAnswerFragment : StopQuizzAnswerFragment() {

    override fun preferredScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
}
