// Stand-in for the guide framework's quiz answer (not to be had): layout stop_quizz_answer with the
// stop's answer text (answer, or answer_wrong when the intent's VICTORY is false), the translated
// stop_quizz_answer_right / _wrong message and the image. Property keys take the intent's PREFIX.
package com.aldenor.orpheodroidui.stop.quizz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager;
import com.aldenor.orpheodroidui.BrateriaTextView;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.presenters.AssetPresenter;
import com.aldenor.orpheodroidui.stop.StopFragment;

public class StopQuizzAnswerFragment extends StopFragment {
    protected BrateriaTextView txtMessage;
    protected BrateriaTextView txtAnswer;
    protected ImageView image;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stop_quizz_answer, container, false);
        txtMessage = view.findViewById(R.id.stop_quizz_answer_message);
        txtAnswer = view.findViewById(R.id.stop_quizz_answer_text);
        image = view.findViewById(R.id.stop_quizz_answer_image);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean victory = requireActivity().getIntent().getBooleanExtra("VICTORY", true);
        txtAnswer.setText(TourMLManager.getInstance().getProperty(mStop, getPropKey(victory ? "answer" : "answer_wrong")));
        txtMessage.setText(TranslationManager.getInstance().getTranslationForDefaultLocale(requireContext(),
                victory ? "stop_quizz_answer_right" : "stop_quizz_answer_wrong"));
        loadImage();
    }

    protected void loadImage() {
        String asset = TourMLManager.getInstance().getAsset(mTour, mStop, getPropKey("image"));
        if (asset != null) {
            AssetPresenter.loadBitmap(dataPersistence, requireContext(), asset, image::setImageBitmap);
        }
    }

    protected String getPropKey(String key) {
        String prefix = requireActivity().getIntent().getStringExtra("PREFIX");
        return prefix == null ? key : prefix + "_" + key;
    }
}
