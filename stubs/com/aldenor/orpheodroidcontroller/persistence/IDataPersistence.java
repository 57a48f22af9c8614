// Stand-in for the guide framework's persistence (not to be had): where tours and asset files are found.
package com.aldenor.orpheodroidcontroller.persistence;

import java.io.File;
import java.util.List;

public interface IDataPersistence {
    void getTourById(String id, PersistenceHandler handler);

    void getSourcesByUris(PersistenceHandler handler, List<String> uris);

    File getAssetFile(String uri);
}
