// Stand-in for the guide framework's persistence (not to be had): the answers of a persistence call.
package com.aldenor.orpheodroidcontroller.persistence;

import com.aldenor.orpheodroidmodel.SourceDB;
import com.aldenor.orpheodroidmodel.tourml.Tour;

import java.util.List;

public abstract class PersistenceHandler {
    public void onSuccessLoadTour(Tour tour) {
    }

    public void onSuccessLoadSources(List<SourceDB> sources) {
    }

    public void onFailure(Throwable error) {
    }
}
