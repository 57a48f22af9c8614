/*
 * Runs a timeline quiz as a drag-and-drop matching game, with horizontal rows of answers and
 * options, then opens the timeline answer screen. Timeline adapters are assigned at construction.
 * onViewCreated gives the measured options width to the options adapter. redirectToEnd passes the
 * result on as intent extras.
 */
package fr.brateria.muba.tourcoing.stop.quizz

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidui.stop.StopFactory
import com.aldenor.orpheodroidui.stop.draganddrop.view.game.StopMatchingFragment
import fr.brateria.muba.tourcoing.R

class StopQuizzTimelineFragment : StopMatchingFragment() {

    /**
     * Assigned at construction, before any lifecycle callback runs.
     */
    init {
        answersAdapter = TimelineAnswersAdapter()
        optionsAdapter = TimelineOptionsAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.stop_quizz_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        answersRecyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )

        optionsRecyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // Posted so the row has its measured width, which the adapter divides among cells. The row
        // then wraps its content, shrinking to the cells' total width.
        optionsRecyclerView.post {
            (optionsAdapter as TimelineOptionsAdapter).parentWidth = optionsRecyclerView.width
            optionsAdapter.notifyDataSetChanged()
            optionsRecyclerView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun updateAnswersContainerSize() {
        val heightPercentage: Int? = TourMLManager.getInstance().getIntProperty(
            mStop, "quizz_timeline_propositions_size"
        )

        // A missing or non-positive percentage leaves the height unchanged. Example: a 1000 px
        // wrapper at 30 gives 300 px.
        if (heightPercentage != null && heightPercentage > 0) {
            answersRelativeLayout.post {
                val answersHeight = wrapperRelativeLayout.height * heightPercentage / 100f
                answersRelativeLayout.layoutParams.height = answersHeight.toInt()
                answersRelativeLayout.requestLayout()
            }
        }
    }

    override fun redirectToEnd(victory: Boolean) {
        // The fragment name tells StopFactory which screen to open. The extras carry the outcome
        // and the "matching" prefix.
        val intent = StopFactory.stopActivityIntent(requireActivity(), mStop!!, "StopQuizzTimelineAnswerFragment")
        intent.putExtra("VICTORY", victory)
        intent.putExtra("PREFIX", "matching")

        startActivity(intent)
        // The presenter is destroyed before this activity finishes.
        presenter.destroy()
        finishActivity()
    }

    override fun preferredScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

}
