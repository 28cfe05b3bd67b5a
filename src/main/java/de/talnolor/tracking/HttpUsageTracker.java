/*
 * Tracks by issuing one HTTP request per event or screen. The entry name is a URL suffix appended
 * to baseUrl, an optional <WBVERSION> placeholder is filled with the app version, and the request
 * runs on a new thread that reads and drops the response. Session and identity callbacks do
 * nothing.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.talnolor.tracking.data.TrackingEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import loader.ConnectionFactory;

/**
 * UsageTracker implementation that simply "requests" the tracking URLs
 */
public class HttpUsageTracker implements UsageTracker {

    public Context context;
    /**
     * Prefix joined directly to each entry name; no separator is inserted.
     */
    public String baseUrl;

    public HttpUsageTracker(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public void endSession() {
        // ignore
    }

    @Override
    public void startSession(TrackingEntry entry) {
        // ignore
    }

    @Override
    public void updateIdentity() {
        // ignore
    }

    @Override
    public void trackEvent(TrackingEntry entry) {
        sendEntry(entry);
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        sendEntry(entry);
    }

    public final void sendEntry(TrackingEntry entry) {
        String url = entry.getName();
        // Entries with an empty name send nothing.
        if (!url.equals("")) {
            url = baseUrl + url;
            if (url.contains("<WBVERSION>")) {
                String versionName = "";
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Example: versionName 4.12.1 becomes 4-12-1. If the package lookup fails, the
                    // placeholder is replaced by an empty string.
                    versionName = packageInfo.versionName.replace('.', '-');
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                url = url.replace("<WBVERSION>", versionName);
            }
            // Every entry starts its own thread, so the caller never waits on the network and
            // requests may finish in any order.
            new Thread(new RequestTask(url)).start();
        }
    }

    /**
     * Inner class, so run() can use the enclosing tracker's context to open the connection.
     */
    public class RequestTask implements Runnable {

        public String url;

        public RequestTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            // Any exception during connect or read is swallowed, so tracking failures never reach
            // the caller.
            try {
                URLConnection conn = ConnectionFactory.open(context, url);
                // Connect and read each time out after 10 seconds, bounding how long each thread
                // lives.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                inputStream = conn.getInputStream();

                // read stream until EOF
                byte[] buf = new byte[1024];
                // The body is read to EOF and dropped; only the request itself matters.
                while (inputStream.read(buf) != -1) {
                    // just discard
                }
            } catch (Exception e) {
                // ignore
            } finally {
                // The stream is closed whether or not reading succeeded.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

}
