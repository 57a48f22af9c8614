// Stand-in for the guide framework's matching game (not to be had): options are placed in the next
// empty slot; once every slot is filled the game ends, won when the slots hold the stop's images in
// their content order.
package com.aldenor.orpheodroidui.stop.draganddrop.presenter;

import com.aldenor.orpheodroidutils.slideshow.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MatchingPresenter {
    private final List<Image> rightOrder;
    private final List<Image> placed = new ArrayList<>();
    private Consumer<Boolean> onEnd;

    public MatchingPresenter(List<Image> rightOrder, Consumer<Boolean> onEnd) {
        this.rightOrder = rightOrder;
        this.onEnd = onEnd;
    }

    public void place(Image option) {
        placed.add(option);
        if (placed.size() == rightOrder.size() && onEnd != null) {
            onEnd.accept(placed.equals(rightOrder));
        }
    }

    public void destroy() {
        onEnd = null;
    }
}
