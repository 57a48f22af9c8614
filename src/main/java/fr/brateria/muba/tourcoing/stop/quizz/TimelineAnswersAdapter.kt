package fr.brateria.muba.tourcoing.stop.quizz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.aldenor.orpheodroidui.stop.draganddrop.adapter.AnswersAdapter
import com.aldenor.orpheodroidui.stop.draganddrop.adapter.OptionsAdapter
import fr.brateria.muba.tourcoing.R
import kotlin.math.floor

/**
 * Answer slots laid out like the options: a quarter of the list width, the list's full height.
 */
class TimelineAnswersAdapter : AnswersAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsAdapter.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.stop_quizz_timeline_option_cell, parent, false)

        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.width = floor(parent.width / 4f).toInt()

        return OptionsAdapter.ViewHolder(view)
    }
}
