/*
 * Drag-and-drop options adapter for the timeline: cells fill the row's height, are dragged
 * vertically, and each takes a quarter of the given width.
 */
package fr.brateria.muba.tourcoing.stop.quizz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.aldenor.orpheodroidui.stop.draganddrop.adapter.OptionsAdapter
import fr.brateria.muba.tourcoing.R
import kotlin.math.floor

class TimelineOptionsAdapter : OptionsAdapter() {

    /**
     * Stays 0 until the fragment sets it after layout, so cells bound earlier get zero width.
     */
    var parentWidth: Int = 0

    init {
        dragVertically = true
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.stop_quizz_timeline_option_cell, parent, false)

        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Example: a parentWidth of 1000 gives cells 250 px wide.
        holder.itemView.layoutParams.width = floor(parentWidth / 4f).toInt()
    }
}
