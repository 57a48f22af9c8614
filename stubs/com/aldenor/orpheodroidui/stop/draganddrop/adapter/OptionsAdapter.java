// Stand-in for the guide framework's matching options (not to be had): the options not yet placed,
// each cell showing its image (matching_option_image); a tap places it. The real framework drags
// them (vertically with dragVertically); the stand-in places them by tap.
package com.aldenor.orpheodroidui.stop.draganddrop.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.stop.draganddrop.presenter.MatchingPresenter;
import com.aldenor.orpheodroidutils.slideshow.Image;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {
    protected boolean dragVertically;
    private final List<Image> options = new ArrayList<>();
    private AnswersAdapter answersAdapter;
    private MatchingPresenter presenter;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        void show(Image image) {
            ((ImageView) itemView.findViewById(R.id.matching_option_image)).setImageBitmap(image == null ? null : image.bitmap);
            itemView.setTag(image == null ? null : image.id);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Image option = options.get(position);
        holder.show(option);
        holder.itemView.setOnClickListener(v -> place(option));
    }

    /** Starts a game: options to place into as many answer slots, the presenter judging. */
    public void start(List<Image> options, AnswersAdapter answersAdapter, MatchingPresenter presenter) {
        this.options.addAll(options);
        this.answersAdapter = answersAdapter;
        this.presenter = presenter;
        for (int i = 0; i < options.size(); i++) {
            answersAdapter.slots.add(null);
        }
    }

    private void place(Image option) {
        int position = options.indexOf(option);
        options.remove(position);
        notifyItemRemoved(position);
        int slot = answersAdapter.slots.indexOf(null);
        answersAdapter.slots.set(slot, option);
        answersAdapter.notifyItemChanged(slot);
        presenter.place(option);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
