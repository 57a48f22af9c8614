// Stand-in for the guide framework's matching game screen (not to be had): the subclass gives the
// layout (with stop_matching_wrapper, stop_matching_answers_layout, stop_matching_answers_list and
// stop_matching_options_list) and the adapters; the options are the stop's images, shuffled, and
// the game ends in redirectToEnd.
package com.aldenor.orpheodroidui.stop.draganddrop.view.game;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.stop.StopFactory;
import com.aldenor.orpheodroidui.stop.StopFragment;
import com.aldenor.orpheodroidui.stop.draganddrop.adapter.AnswersAdapter;
import com.aldenor.orpheodroidui.stop.draganddrop.adapter.OptionsAdapter;
import com.aldenor.orpheodroidui.stop.draganddrop.presenter.MatchingPresenter;
import com.aldenor.orpheodroidutils.ImageFactory;
import com.aldenor.orpheodroidutils.slideshow.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopMatchingFragment extends StopFragment {
    protected AnswersAdapter answersAdapter;
    protected OptionsAdapter optionsAdapter;
    protected RecyclerView answersRecyclerView;
    protected RecyclerView optionsRecyclerView;
    protected RelativeLayout answersRelativeLayout;
    protected RelativeLayout wrapperRelativeLayout;
    protected MatchingPresenter presenter;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wrapperRelativeLayout = view.findViewById(R.id.stop_matching_wrapper);
        answersRelativeLayout = view.findViewById(R.id.stop_matching_answers_layout);
        answersRecyclerView = view.findViewById(R.id.stop_matching_answers_list);
        optionsRecyclerView = view.findViewById(R.id.stop_matching_options_list);
        List<Image> images = TourMLManager.getInstance().getImages(mTour, mStop);
        for (Image image : images) {
            image.bitmap = ImageFactory.createBitmapFromFilePath(requireContext(), dataPersistence.getAssetFile(image.uri).getPath());
        }
        presenter = new MatchingPresenter(images, this::redirectToEnd);
        List<Image> options = new ArrayList<>(images);
        Collections.shuffle(options);
        optionsAdapter.start(options, answersAdapter, presenter);
        answersRecyclerView.setAdapter(answersAdapter);
        optionsRecyclerView.setAdapter(optionsAdapter);
        updateAnswersContainerSize();
    }

    protected void updateAnswersContainerSize() {
    }

    protected void redirectToEnd(boolean victory) {
        startActivity(StopFactory.stopActivityIntent(requireActivity(), mStop, "StopQuizzAnswerFragment")
                .putExtra("VICTORY", victory).putExtra("PREFIX", "matching"));
        finishActivity();
    }
}
