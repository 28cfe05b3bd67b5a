package app.livemap;

import android.content.Context;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import java.io.File;
import java.util.Objects;

import livemap.NetworkMapDownloader;
import loading.LoadingListener;

/**
 * One network map of the list that NETWORKMAP_SERVER_URL serves: a zip and a picture (png) that
 * can be downloaded for offline use. Its local files live in the "networkmaps" folder.
 */
public class NetworkMap {
    public final Context context;
    public final String id;
    public final String title;
    public final String fileName;
    public final int size;
    public final String zipUri;
    public final boolean offlineCapable;
    public final boolean enabled;
    public final String group;

    public NetworkMap(Context context, String id, String title, String fileName, int size, String zipUri,
                      boolean offlineCapable, boolean enabled, String group) {
        this.context = context.getApplicationContext();
        this.id = id;
        this.title = title;
        this.fileName = fileName;
        this.size = size;
        this.zipUri = zipUri;
        this.offlineCapable = offlineCapable;
        this.enabled = enabled;
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public String getTitle(Context context) {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public String getZipUri() {
        return zipUri;
    }

    public boolean isOfflineCapable() {
        return offlineCapable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The local zip file. */
    public String getLocalPath() {
        return new File(NetworkMapDownloader.getFolder(context), fileName + ".zip").getPath();
    }

    /** The local picture file. */
    public File getImageFile() {
        return new File(NetworkMapDownloader.getFolder(context), fileName + ".png");
    }

    public boolean isDownloaded() {
        return new File(getLocalPath()).exists();
    }

    /** Both files are there and not empty. */
    public boolean isLocalDataValid() {
        File zip = new File(getLocalPath());
        return zip.length() > 0 && getImageFile().length() > 0;
    }

    public void deleteLocalData() {
        new File(getLocalPath()).delete();
        getImageFile().delete();
    }

    /** Drops what an unfinished download left. */
    public void release() {
        if (!isLocalDataValid()) {
            deleteLocalData();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkMap && Objects.equals(id, ((NetworkMap) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /** Passes the end of a download of this map to a LoadDataCallback; progress is not needed. */
    public class DownloadCallback implements LoadingListener {
        public final LoadDataCallback callback;

        public DownloadCallback(LoadDataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onLoadingComplete() {
            callback.onLoadingComplete();
        }

        @Override
        public void onLoadingError(RequestError error) {
            callback.onLoadingError(error);
        }
    }

    /** Installs this map from the bundled asset "tiles/<file>.zip" (and .png). */
    public class DownloadHandler implements NetworkMapDownloader.Source {
        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String getZipFileName() {
            return fileName + ".zip";
        }

        @Override
        public String getImageFileName() {
            return fileName + ".png";
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public String getZipUri() {
            return NetworkMapDownloader.ASSET_PREFIX + "tiles/" + fileName + ".zip";
        }
    }
}
