/*
 * Keeps the app's usage trackers in static state and hands each tracking call to all of them.
 * Trackers are built from resource arrays on the first startSession while tracking is enabled,
 * each paired with an XML mapping, and every one is then started. Sessions are counted by id:
 * startSession adds an id, endSession removes it, and when none remain stopIfIdle ends every
 * tracker and drops the list so the next session rebuilds it. Tracking calls do nothing while the
 * list is null, and the session and tracking methods synchronize on Webbug.class.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.config.AppConfig;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import trackers.AnalyticsTracker;
import trackers.TrackerEntry;
import trackers.TrackerMapping;
import trackers.PushAbo;

import app.xml.EventParser;

/**
 * Static context for all usage trackers. Note: all members are static.
 */
public class Webbug {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_DELETE = 4;

    /**
     * Null before initialization and after stopIfIdle; once built it may be empty, for example
     * when the resource arrays differ in length.
     */
    public static List<PushAbo> trackers;
    /**
     * Source of session ids, starting at 666 and growing by one per startSession; nothing here
     * resets it.
     */
    public static final AtomicInteger sessionCounter = new AtomicInteger(666);
    /**
     * Ids handed out by startSession and not yet ended; only accessed under the Webbug.class lock.
     */
    public static final Set<Integer> activeSessions = new HashSet<>();
    /**
     * True once the current tracker list has had startSession called; stays false while tracking
     * is disabled.
     */
    public static boolean initialized = false;

    /**
     * A null array or null elements are skipped; for duplicate keys the last wins, e.g. (a, 1),
     * (a, 2) gives {a=2}. A new map is returned on each call.
     */
    public static Map<String, String> toParamMap(KeyValue... params) {
        Map<String, String> ret = new HashMap<>();
        if (params != null) {
            for (KeyValue param : params) {
                if (param != null) {
                    ret.put(param.key, param.value);
                }
            }
        }
        return ret;
    }

    public static synchronized void stopIfIdle() {
        // cleanup
        if (activeSessions.isEmpty() && trackers != null && initialized) {
            for (PushAbo tracker : trackers) {
                tracker.endSession();
            }
            // Dropping the list lets the next startSession build fresh trackers.
            trackers = null;
            initialized = false;
        }
    }

    /**
     * Not synchronized itself; its only caller here, startSession, holds the Webbug.class lock.
     * Does nothing when the list already exists.
     */
    public static void initTrackers(Context context) {

        if (trackers == null) {
            // every configured tracker needs an xml mapping resource at the same index
            List<PushAbo> ret = new ArrayList<>();
            HashMap<Integer, EventParser> activityMapping = new HashMap<>();
            // The two arrays are parallel: configuredTrackers[i] names a tracker type and
            // mappings[i] the XML resource used for it.
            String[] configuredTrackers = context.getResources().getStringArray(R.array.haf_configured_trackers);
            String[] mappings = context.getResources().getStringArray(R.array.haf_tracking_mapping);
            // On a length mismatch no tracker is built, but trackers is still set to the empty
            // list below.
            if (configuredTrackers.length != mappings.length) {
                Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
            } else {
                // One counter per type indexes that type's own configuration array, so the second
                // google entry reads haf_google_analytics_ids[1].
                int googleIds = 0, atInts = 0, piwikIds = 0, httpTrackers = 0, fireBases = 0, exts = 0, adjusts = 0;
                for (int i = 0; i < configuredTrackers.length; i++) {
                    final String currentTracker = configuredTrackers[i];
                    final String mapping = mappings[i];

                    // Entries skipped here never reach the switch, so their type counter does not
                    // advance: with types google, google and mappings empty, m, the remaining
                    // entry reads id index 0.
                    if (mapping == null || "".equals(mapping)) {
                        Log.e("TRACKING", "No mapping file specified for tracker " + currentTracker + "[" + i + "]");
                        continue;
                    }
                    // getIdentifier returns 0 when no xml resource of that name exists in the app
                    // package.
                    int resourceId = context.getResources()
                            .getIdentifier(mapping, "xml", context.getPackageName());
                    if (resourceId == 0) {
                        Log.e("TRACKING", "No such mapping file: " + mapping + ".xml for tracker: " + currentTracker + "[" + i + "]");
                        continue;
                    }

                    switch (currentTracker) {
                        case "simple":
                            // Every TrackerMapping.load call receives the same activityMapping
                            // map, shared across all trackers.
                            ret.add(new TrackerEntry(new SimpleUsageTracker(), TrackerMapping.load(activityMapping, context, resourceId)));
                            break;
                        case "google":
                            try {
                                String id = context.getResources().getStringArray(R.array.haf_google_analytics_ids)[googleIds];
                                // Loaded by name through reflection; a missing class or
                                // constructor lands in the generic catch and only this tracker is
                                // skipped.
                                UsageTracker tracker = Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker")
                                        .asSubclass(UsageTracker.class).getConstructor(Context.class, String.class)
                                        .newInstance(context, id);
                                ret.add(new TrackerEntry(tracker, TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                // Reached when there are fewer ids than google entries; the
                                // counter still advances below.
                                Log.e("TRACKING", "No tracking ID specified for GA Tracker [" + googleIds + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
                            }
                            // Advances even after a failure, keeping later google entries aligned
                            // with their array index.
                            googleIds++;
                            break;
                        case "firebase":
                            // A second firebase entry is logged and skipped without advancing the
                            // counter; adjust and external entries behave the same way below.
                            if (fireBases >= 1) {
                                Log.e("TRACKING", "Only one FirebaseTracker instance allowed");
                                break;
                            }
                            try {
                                AnalyticsTracker tracker = Class.forName("de.talnolor.tracking.FirebaseTracker")
                                        .asSubclass(AnalyticsTracker.class).getConstructor(Context.class)
                                        .newInstance(context);
                                ret.add(new TrackerEntry(tracker, TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Firebase Analytics", e);
                            }
                            fireBases++;
                            break;
                        case "adjust": // tracker config and screen mapping are taken from resources
                            if (adjusts >= 1) {
                                Log.e("TRACKING", "Only one AdjustTracker instance allowed");
                                break;
                            }
                            try {
                                // Token and test-environment flag come from single resources
                                // rather than per-index arrays.
                                UsageTracker adjustTracker = Class.forName("de.talnolor.tracking.AdjustTracker")
                                        .asSubclass(UsageTracker.class).getConstructor(Context.class, String.class, boolean.class)
                                        .newInstance(context, context.getString(R.string.haf_adjust_tracker_token),
                                                context.getResources().getBoolean(R.bool.haf_adjust_tracker_test_environment));
                                ret.add(new TrackerEntry(adjustTracker, TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Adjust", e);
                            }
                            adjusts++;
                            break;
                        case "external":
                            if (exts >= 1) {
                                Log.e("TRACKING", "Only one ExternalTracker instance allowed");
                                break;
                            }
                            // Uses the instance returned by ExternalUsageTracker.getInstance()
                            // rather than creating one.
                            ret.add(new TrackerEntry(ExternalUsageTracker.getInstance(), TrackerMapping.load(activityMapping, context, resourceId)));
                            exts++;
                            break;
                        case "piwik":
                            try {
                                // URL and site id are read from two parallel arrays at the same
                                // index.
                                String url = context.getResources().getStringArray(R.array.haf_piwik_urls)[piwikIds];
                                int id = context.getResources().getIntArray(R.array.haf_piwik_ids)[piwikIds];
                                UsageTracker tracker = Class.forName("de.talnolor.tracking.PiwikUsageTracker")
                                        .asSubclass(UsageTracker.class).getConstructor(Context.class, String.class, int.class)
                                        .newInstance(context, url, id);
                                ret.add(new TrackerEntry(tracker, TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" + piwikIds + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Piwik", e);
                            }
                            piwikIds++;
                            break;
                        case "http":
                            try {
                                // URLs come from AppConfig rather than resources; an index past
                                // the array end is caught and logged.
                                String url = AppConfig.current.getStringArray("HTTP_TRACKER_URLS", null)[httpTrackers];
                                ret.add(new TrackerEntry(new HttpUsageTracker(context, url), TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No URL specified for http Tracker [" + httpTrackers + "]", e);
                            }
                            httpTrackers++;
                            break;
                        case "atinternet": // tracker config and screen mapping are taken from resources
                            try {
                                String cfgStr = context.getResources().getStringArray(R.array.haf_atinternet_tracker_configs)[atInts];
                                // atInts is passed as the trackerId, so the first AT entry
                                // registers under customTracker_0.
                                UsageTracker tracker = ATUsageTracker.class.asSubclass(UsageTracker.class)
                                        .getConstructor(Context.class, String.class, Integer.class).newInstance(context, cfgStr, atInts);
                                ret.add(new TrackerEntry(tracker, TrackerMapping.load(activityMapping, context, resourceId)));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No tracking config specified for ATInternet Tracker [" + atInts + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for ATInternet", e);
                            }
                            atInts++;
                            break;
                        default:
                            Log.e("TRACKING", "Unknown tracker type: " + currentTracker);
                            break;
                    }
                }
            }
            // Assigned even when empty, so a misconfiguration is not retried until stopIfIdle
            // clears the list.
            trackers = ret;
        }
    }

    /**
     * Starts a session.
     *
     * @return the session id
     */
    public static int startSession(Context context) {
        int ret;
        synchronized (Webbug.class) {
            synchronized (Webbug.class) {
                // Each call gets a distinct id from the atomic counter, e.g. 666, then 667.
                ret = sessionCounter.getAndIncrement();
            }

            // Only the first session while tracking is enabled builds and starts trackers; later
            // ones just register their id.
            if (AppConfig.getInstance().isTrackingEnabled() && !initialized) {
                initTrackers(context);
                for (PushAbo tracker : trackers) {
                    tracker.startSession();
                }
                initialized = true;
            }

            // The id is registered even when tracking is disabled, so each startSession must be
            // matched by endSession or forceEndSession for trackers to stop.
            activeSessions.add(ret);
        }
        return ret;
    }

    /**
     * Ends a session. If this is the last active session, all trackers will be stopped.
     *
     * @param id the session id (see {@link #startSession(Context) startSession})
     */
    public static synchronized void endSession(int id) {
        // Unknown or already ended ids are ignored, so ending the same session twice is harmless.
        if (!activeSessions.contains(id)) {
            return;
        }

        // Set.remove takes an Object, so id is boxed and removed by value.
        activeSessions.remove(id);
        // Ends all trackers only if this was the last active session.
        stopIfIdle();
    }

    /**
     * Forcably stops all active sessions and all trackers (does <b>not</b> reset the session counter).
     */
    @SuppressWarnings("unused")
    public static synchronized void forceEndSession() {
        activeSessions.clear();
        // Afterwards the list is null, so tracking calls do nothing until startSession runs again.
        stopIfIdle();
    }

    /**
     * Sends an arbitrary external tracking event
     */
    @SuppressWarnings("unused")
    public static synchronized void trackExternalEvent(String app, String eventType, Map<String, String> params) {
        // Ignored while no trackers exist, that is before the first enabled session or after the
        // last one ended.
        if (trackers != null) {
            for (PushAbo tracker : trackers) {
                tracker.trackExternalEvent(app, eventType, params);
            }
        }
    }

    /**
     * Sends a screen tracking event with arbitrary (custom) context data.
     */
    @SuppressWarnings("unused")
    public static synchronized void trackExternalScreen(Activity activity, String appTitle, String uniqueName, Map<String, String> params) {
        if (trackers != null) {
            for (PushAbo tracker : trackers) {
                tracker.trackExternalScreen(activity, appTitle, uniqueName, params);
            }
        }
    }

    /**
     * Sends a screen tracking event
     *
     * @param activity current activity
     * @param screenName name of the screen
     * @param params parameters (keyValue)
     */
    @SuppressWarnings("unused")
    public static synchronized void trackScreen(Activity activity, String screenName, KeyValue... params) {
        if (trackers != null) {
            for (PushAbo tracker : trackers) {
                // A fresh parameter map is built for each tracker, so trackers never share one
                // map.
                tracker.trackScreen(activity, screenName, toParamMap(params));
            }
        }
    }

    /**
     * Records a simple event.
     *
     * @param eventName  name of the event
     * @param params optional event parameters (keyValue)
     */
    @SuppressWarnings("unused")
    public static synchronized void trackEvent(String eventName, KeyValue... params) {
        if (trackers != null) {
            for (PushAbo tracker : trackers) {
                tracker.trackEvent(eventName, toParamMap(params));
            }
        }
    }

    /**
     * Small helper class for event and screen tracking parameters. Mainly to be used as vararg.
     */
    public static class KeyValue {

        /**
         * Either field may be null; toParamMap copies both as given.
         */
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
