// Stand-in for the guide framework's image quiz (not to be had), built in code: the stop's images in
// cells; the right one is the image whose id is quizz_answer. Once the right image has been found,
// checkAllAnswers opens the answer screen (StopQuizzAnswerFragment).
package com.aldenor.orpheodroidui.stop.quizz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidui.presenters.AssetPresenter;
import com.aldenor.orpheodroidui.stop.StopFactory;
import com.aldenor.orpheodroidui.stop.StopFragment;
import com.aldenor.orpheodroidutils.slideshow.Image;

public class StopQuizzImagesFragment extends StopFragment {
    protected boolean checkingAnswer;
    protected int colorRightAnswer = Color.rgb(0x2E, 0x7D, 0x32);
    protected int colorWrongAnswer = Color.rgb(0xC6, 0x28, 0x28);
    private boolean answerFound;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout cells = new LinearLayout(inflater.getContext());
        cells.setOrientation(LinearLayout.VERTICAL);
        String answer = TourMLManager.getInstance().getProperty(mStop, "quizz_answer");
        for (Image image : TourMLManager.getInstance().getImages(mTour, mStop)) {
            FrameLayout cell = new FrameLayout(inflater.getContext());
            cell.setPadding(16, 16, 16, 16);
            ImageView view = new ImageView(inflater.getContext());
            view.setTag(image.id);
            AssetPresenter.loadBitmap(dataPersistence, inflater.getContext(), image.uri, view::setImageBitmap);
            view.setOnClickListener(v -> onImageClicked(v, image.id.equals(answer)));
            cell.addView(view);
            cells.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return cells;
    }

    private void onImageClicked(View view, boolean right) {
        if (checkingAnswer) {
            return;
        }
        checkingAnswer = true;
        if (right) {
            answerFound = true;
            animateGreen(view);
        } else {
            animateRed(view);
        }
    }

    protected void animateGreen(View view) {
        ((View) view.getParent()).setBackgroundColor(colorRightAnswer);
        checkAllAnswers();
        checkingAnswer = false;
    }

    protected void animateRed(View view) {
        ((View) view.getParent()).setBackgroundColor(colorWrongAnswer);
        checkingAnswer = false;
    }

    protected void checkAllAnswers() {
        if (answerFound && getActivity() != null) {
            startActivity(StopFactory.stopActivityIntent(getActivity(), mStop, "StopQuizzAnswerFragment"));
            finishActivity();
        }
    }
}
