// Stand-in for the guide framework's persistence (not to be had): each application's content is
// files/content/<app id>.json and its asset files are under files/assets/. Content missing there is
// taken from the stand-in server, the JSON documents under server/ on the class path.
package com.aldenor.orpheodroidcontroller.persistence.files;

import android.content.Context;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidcontroller.persistence.PersistenceHandler;
import com.aldenor.orpheodroidmodel.SourceDB;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DataFilesPersistence implements IDataPersistence {
    private final Context context;

    public DataFilesPersistence(Context context) {
        this.context = context.getApplicationContext();
    }

    public Application loadApplication(String appId) throws IOException {
        File file = contentFile(appId);
        if (!file.exists()) {
            try (InputStream server = DataFilesPersistence.class.getResourceAsStream("/server/" + appId + ".json")) {
                if (server == null) {
                    throw new FileNotFoundException("No content for application " + appId);
                }
                file.getParentFile().mkdirs();
                Files.copy(server, file.toPath());
            }
        }
        return read(file);
    }

    private File contentFile(String appId) {
        return new File(context.getFilesDir(), "content/" + appId + ".json");
    }

    private Application read(File file) throws IOException {
        try {
            return new Application(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad content " + file, e);
        }
    }

    /** Reads the tour from the current application's content file. */
    @Override
    public void getTourById(String id, PersistenceHandler handler) {
        try {
            String appId = TourMLManager.getInstance().getCurrentApplication().getId();
            Tour tour = TourMLManager.getInstance().getTourRef(read(contentFile(appId)), id);
            if (tour == null) {
                throw new FileNotFoundException("No tour " + id);
            }
            handler.onSuccessLoadTour(tour);
        } catch (IOException e) {
            handler.onFailure(e);
        }
    }

    @Override
    public void getSourcesByUris(PersistenceHandler handler, List<String> uris) {
        List<SourceDB> sources = new ArrayList<>();
        for (String uri : uris) {
            File file = getAssetFile(uri);
            if (file.exists()) {
                sources.add(new SourceDB(file.getName(), file.getPath()));
            }
        }
        handler.onSuccessLoadSources(sources);
    }

    @Override
    public File getAssetFile(String uri) {
        return new File(context.getFilesDir(), "assets/" + uri);
    }
}
