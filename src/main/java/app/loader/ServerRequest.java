package app.loader;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to a plain server: its server URL, the document on it and the query parameters.
 */
public class ServerRequest {
    public final String server;
    public final String document;
    public final Map<String, String> parameters = new LinkedHashMap<>();
    public Context context;

    public ServerRequest(String server, String document) {
        this.server = server;
        this.document = document;
    }

    public void setup(Context context) {
        this.context = context;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }
}
