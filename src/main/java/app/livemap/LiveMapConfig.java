package app.livemap;

import android.content.Context;

import app.mapconfig.ConfigLoadException;

import de.talnolor.maps.data.MapConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The map configurations by name, read once from the map configuration file (a JSON object of
 * configurations by name).
 */
public final class LiveMapConfig {
    public static final HashMap<String, MapConfiguration> configs = new HashMap<>();
    public static final Loader loader = new Loader();

    private LiveMapConfig() {
    }

    /**
     * The configuration name of the file resId, or of json when given. Bits 8 and 16 of defaults
     * leave assetFile and json at null; assetFile names a file in the assets to read instead of
     * resId. Throws when the file cannot be read or has no such configuration.
     */
    public static MapConfiguration load(Loader loader, Context context, String name, int resId, String assetFile, JSONObject json,
                                        int defaults) throws ConfigLoadException {
        MapConfiguration config = configs.get(name);
        if (config != null) {
            return config;
        }
        try {
            JSONObject file = (defaults & 16) == 0 && json != null ? json
                    : loader.read(context, resId, (defaults & 8) == 0 ? assetFile : null);
            JSONObject entry = file.optJSONObject(name);
            if (entry == null) {
                throw new ConfigLoadException("no map configuration " + name, null);
            }
            config = new MapConfiguration(name, entry);
        } catch (IOException | JSONException e) {
            throw new ConfigLoadException("cannot read map configuration " + name, e);
        }
        configs.put(name, config);
        return config;
    }

    /** Reads a map configuration file. */
    public static class Loader {
        public JSONObject read(Context context, int resId, String assetFile) throws IOException, JSONException {
            try (InputStream in = assetFile != null ? context.getAssets().open(assetFile) : context.getResources().openRawResource(resId)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
    }
}
