// Stand-in for the guide framework's downloads (not to be had): the answer of an asset download.
package com.aldenor.orpheodroidcontroller.download.bg;

public abstract class DownloadAssetHandler {
    public void onDownloadedAllAssets() {
    }
}
