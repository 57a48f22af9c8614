// Stand-in for the guide framework's matching answers (not to be had): the answer slots, in order,
// each empty or showing the option placed in it.
package com.aldenor.orpheodroidui.stop.draganddrop.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidutils.slideshow.Image;

import java.util.ArrayList;
import java.util.List;

public abstract class AnswersAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {
    final List<Image> slots = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull OptionsAdapter.ViewHolder holder, int position) {
        holder.show(slots.get(position));
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }
}
