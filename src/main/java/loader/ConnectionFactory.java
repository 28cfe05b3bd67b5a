package loader;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens plain URL connections for the app's simple GET requests.
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static URLConnection open(Context context, String url) throws IOException {
        return new URL(url).openConnection();
    }
}
