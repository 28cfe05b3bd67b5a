package livemap;

import android.content.Context;

import de.talnolor.data.request.RequestError;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import loading.LoadingListener;

/**
 * Downloads one network map on its own thread: the zip from the source's URI, then the map
 * picture (the same URI ending in .png), into the app's "networkmaps" folder. Progress counts the
 * loaded bytes. Setting cancelled and closing stream stops it; it then reports CANCELLED.
 */
public class NetworkMapDownloader extends Thread {

    public static final String ASSET_PREFIX = "file:///android_asset/";

    public final Context context;
    public final LoadingListener listener;
    public final Source source;
    public volatile Closeable stream;
    public volatile boolean cancelled;

    public NetworkMapDownloader(Context context, LoadingListener listener, Source source) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.source = source;
    }

    /** The folder of the downloaded map files. */
    public static File getFolder(Context context) {
        return new File(context.getFilesDir(), "networkmaps");
    }

    @Override
    public void run() {
        File folder = getFolder(context);
        File zip = new File(folder, source.getZipFileName());
        File image = new File(folder, source.getImageFileName());
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            long loaded = copy(source.getZipUri(), zip, 0);
            String uri = source.getZipUri();
            copy(uri.endsWith(".zip") ? uri.substring(0, uri.length() - 4) + ".png" : uri + ".png", image, loaded);
            listener.onLoadingComplete();
        } catch (IOException e) {
            // a broken download leaves no files behind
            zip.delete();
            image.delete();
            listener.onLoadingError(cancelled ? new RequestError(RequestError.ErrorType.CANCELLED, null)
                    : new RequestError(RequestError.ErrorType.UNKNOWN, null));
        }
    }

    private long copy(String uri, File target, long loaded) throws IOException {
        InputStream in = uri.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(uri.substring(ASSET_PREFIX.length())) : new URL(uri).openStream();
        stream = in;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                loaded += n;
                listener.onProgress(loaded);
            }
            if (cancelled) {
                throw new IOException("cancelled");
            }
        } finally {
            stream = null;
            in.close();
        }
        return loaded;
    }

    /** What to download and under which file names. */
    public interface Source {
        boolean isEnabled();

        String getZipFileName();

        String getImageFileName();

        int getSize();

        String getZipUri();
    }
}
