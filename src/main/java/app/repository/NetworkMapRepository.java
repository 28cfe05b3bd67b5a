/*
 * Keeps the network map list in one LiveData. The constructor publishes the list stored as
 * list.json, or starts a background UpdateTask when nothing is stored and a server URL is set.
 * UpdateTask downloads the JSON, parses it, overwrites list.json and posts the maps when they
 * differ from the shown ones or when forced. parse builds each NetworkMap and resolves its
 * download url against the list's own URL. getInstance creates the single shared repository
 * lazily, and UpdateTask also reaches it through getInstance.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.config.AppConfig;
import app.livemap.NetworkMap;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import livemap.NetworkMapDownloader;

/**
 * The list of network maps. It is read from NETWORKMAP_SERVER_URL (a JSON object whose "maps"
 * entries have id, title, file, size, url relative to the list, offline, enabled and group) and
 * kept as "list.json" in the network map folder, so the list also shows offline.
 */
public class NetworkMapRepository {
    public static NetworkMapRepository instance;

    public final Context context;
    public final MutableLiveData<List<NetworkMap>> networkMapState = new MutableLiveData<>();

    public NetworkMapRepository(Context context) {
        // The application context is kept because the instance lives on in a static field, beyond
        // any one screen.
        this.context = context.getApplicationContext();
        List<NetworkMap> maps = new ArrayList<>();
        File list = getListFile();
        if (list.isFile()) {
            try (InputStream in = new FileInputStream(list)) {
                // Parsing against the server URL resolves relative map urls the same way a fresh
                // download does.
                maps = parse(readAll(in), getServerUrl());
            } catch (IOException | JSONException e) {
                // an unreadable stored list shows as empty until the next update
            }
        } else if (!getServerUrl().isEmpty()) {
            // none stored yet: the first open loads the list
            new Thread(new UpdateTask(this.context, null, false)).start();
        }
        // LiveData allows setValue only on the main thread, so the first getInstance call must
        // come from it; a missing or unreadable file publishes an empty list.
        networkMapState.setValue(maps);
    }

    /**
     * The lock makes concurrent first calls build a single repository; a task started from the
     * constructor waits here until the instance is set.
     */
    public static synchronized NetworkMapRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMapRepository(context);
        }
        return instance;
    }

    public static String getServerUrl() {
        return AppConfig.current.properties.getString("NETWORKMAP_SERVER_URL", "");
    }

    public File getListFile() {
        return new File(NetworkMapDownloader.getFolder(context), "list.json");
    }

    public List<NetworkMap> parse(String json, String baseUrl) throws JSONException, IOException {
        JSONArray array = new JSONObject(json).getJSONArray("maps");
        List<NetworkMap> maps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Missing fields fall back to defaults: an entry with only id "north" gets file
            // "north", title "north", url "north.zip", size 0, offline and enabled true and no
            // group; a missing id or "maps" array throws JSONException.
            String file = o.optString("file", o.getString("id"));
            String url = o.optString("url", file + ".zip");
            // A relative url is resolved against the list's URL, so with a base ending in
            // /maps/list.json the url "north.zip" becomes the same folder's north.zip; a malformed
            // base throws MalformedURLException, an IOException.
            maps.add(new NetworkMap(context, o.getString("id"), o.optString("title", file), file, o.optInt("size", 0),
                    baseUrl.isEmpty() ? url : new URL(new URL(baseUrl), url).toString(),
                    o.optBoolean("offline", true), o.optBoolean("enabled", true), o.optString("group", null)));
        }
        return maps;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Bytes are gathered first and decoded as UTF-8 only at the end, so a character split
        // across two 8 KB reads stays whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Loads the list from the server, stores it and publishes it. force also publishes an
     * unchanged list. The callback hears of the end or the error.
     */
    public static class UpdateTask implements Runnable {
        public final Context context;
        public final LoadDataCallback callback;
        public final boolean force;

        public UpdateTask(Context context, LoadDataCallback callback, boolean force) {
            this.context = context;
            this.callback = callback;
            this.force = force;
        }

        @Override
        public void run() {
            NetworkMapRepository repository = getInstance(context);
            String url = getServerUrl();
            try {
                String json;
                try (InputStream in = new URL(url).openStream()) {
                    json = readAll(in);
                }
                // Parsing comes before writing, so a reply that does not parse never replaces the
                // stored list.
                List<NetworkMap> maps = repository.parse(json, url);
                File list = repository.getListFile();
                list.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(list)) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // List.equals compares element by element; postValue is used because this runs off
                // the main thread.
                if (force || !maps.equals(repository.networkMapState.getValue())) {
                    repository.networkMapState.postValue(maps);
                }
                if (callback != null) {
                    callback.onLoadingComplete();
                }
            } catch (IOException | JSONException e) {
                // On failure the published list stays as it was; an empty server URL also ends
                // here.
                if (callback != null) {
                    callback.onLoadingError(new RequestError(RequestError.ErrorType.UNKNOWN, e.getMessage()));
                }
            }
        }
    }
}
