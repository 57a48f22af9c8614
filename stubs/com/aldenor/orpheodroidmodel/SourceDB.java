// Stand-in for the guide framework's model (not to be had): an asset file found on the device.
package com.aldenor.orpheodroidmodel;

public class SourceDB {
    public final String fileName;
    public final String filePath;

    public SourceDB(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }
}
