/*
 * Uses a single ImageView as its whole view. With no network map, from the no-argument
 * constructor, the view stays empty and no callback is made. A downloaded map is decoded from its
 * image file on the main thread. Otherwise a background thread fetches the PNG and posts the
 * bitmap back through a main-looper Handler. show() reports onLoadingComplete for a bitmap and
 * onLoadingError with an UNKNOWN error for null, each only when a callback was given.
 */
package app.networkmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.BaseScreen;
import app.livemap.NetworkMap;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the picture of one network map: the downloaded file, or for a map that is not on the
 * device the picture from the server (the map's URI ending in .png).
 */
public class NetworkMapFragment extends BaseScreen {
    public final NetworkMap networkMap;
    public final LoadDataCallback callback;
    public ImageView imageView;

    public NetworkMapFragment() {
        this(null, null);
    }

    public NetworkMapFragment(NetworkMap networkMap, LoadDataCallback callback) {
        this.networkMap = networkMap;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setId(de.talnolor.common.R.id.image_network_map);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (networkMap != null) {
            setTitle(networkMap.getTitle(inflater.getContext()));
            if (networkMap.isDownloaded()) {
                // decodeFile gives null for a missing or unreadable file, which show reports as a
                // loading error.
                show(BitmapFactory.decodeFile(networkMap.getImageFile().getPath()));
            } else {
                String uri = networkMap.getZipUri();
                // A trailing .zip is swapped for .png, otherwise .png is appended: "maps/net.zip"
                // and "maps/net" both become "maps/net.png".
                String imageUri = uri.endsWith(".zip") ? uri.substring(0, uri.length() - 4) + ".png" : uri + ".png";
                new Thread(() -> {
                    Bitmap bitmap = null;
                    // Any failure here (bad URL, I/O, undecodable data) leaves bitmap null, which
                    // becomes the error callback.
                    try (InputStream in = new URL(imageUri).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        // shown as an error below
                    }
                    Bitmap loaded = bitmap;
                    // show touches the ImageView and the callback, so it runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> show(loaded));
                }).start();
            }
        }
        return imageView;
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onLoadingComplete();
            }
        } else if (callback != null) {
            callback.onLoadingError(new RequestError(RequestError.ErrorType.UNKNOWN, null));
        }
    }
}
