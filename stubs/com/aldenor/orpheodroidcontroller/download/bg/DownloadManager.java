// Stand-in for the guide framework's downloads (not to be had): the museum's server is not rebuilt,
// so a stop's assets are only looked for where the persistence keeps them.
package com.aldenor.orpheodroidcontroller.download.bg;

import android.content.Context;
import android.util.Log;

import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidutils.slideshow.Image;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void downloadStopAssets(Context context, Tour tour, Stop stop, IDataPersistence persistence, DownloadAssetHandler handler) {
        for (Image image : stop.getImages()) {
            if (!persistence.getAssetFile(image.uri).exists()) {
                Log.w("DownloadManager", "Missing asset " + image.uri + " of stop " + stop.getId());
                return;
            }
        }
        handler.onDownloadedAllAssets();
    }
}
