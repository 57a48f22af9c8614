// Stand-in for the guide framework's asset presenter (not to be had): an asset file's bitmap, null
// when the file is not there.
package com.aldenor.orpheodroidui.presenters;

import android.content.Context;
import android.graphics.Bitmap;

import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidutils.ImageFactory;

import java.io.File;

public class AssetPresenter {
    public interface BitmapHandler {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmap(IDataPersistence persistence, Context context, String asset, BitmapHandler handler) {
        File file = persistence.getAssetFile(asset);
        handler.onBitmapLoaded(file.exists() ? ImageFactory.createBitmapFromFilePath(context, file.getPath()) : null);
    }
}
