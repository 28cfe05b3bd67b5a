/*
 * Adapts TrackingEntry calls to the AT Internet Tracker. startSession parses the JSON config and
 * fetches or creates a shared Tracker in TrackerRegistry; trackEvent and trackScreen then build
 * Event and Screen objects, attach their parameters and hand each to that tracker. endSession
 * walks the tracker's pending objects and regroups them into batches before passing each batch on.
 * Until startSession has succeeded the tracker field is null and every other method does nothing.
 */
package de.talnolor.tracking;

import android.content.Context;

import com.atinternet.tracker.Tracker;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import analytics.BusinessObject;
import analytics.BusinessObjectList;
import analytics.CustomObject;
import analytics.CustomObjectList;
import analytics.CustomVar;
import analytics.CustomVarList;
import analytics.DeferredObject;
import analytics.Event;
import analytics.ImmediateObject;
import analytics.Screen;
import analytics.ScreenLinkedObject;
import analytics.ScreenLog;
import analytics.ScreenObject;
import analytics.TrackerRegistry;
import analytics.TrackerSection;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * UsageTracker implementation using the AT Internet tracking library
 */
public class ATUsageTracker implements UsageTracker {

    /**
     * Raw JSON tracker configuration; only its "phone" object is read, in startSession.
     */
    public final String config;
    public final Context context;
    /**
     * Null until startSession runs; all tracking methods check it and return silently otherwise.
     */
    public Tracker tracker;
    /**
     * Forms the registry key "customTracker_" + trackerId, so instances with the same id share one
     * Tracker.
     */
    public final Integer trackerId;

    public ATUsageTracker(Context context, String config, Integer trackerId) {
        this.context = context;
        this.config = config;
        this.trackerId = trackerId;
    }

    @Override
    public void endSession() {
        // Before startSession there is no tracker and ending a session is a no-op.
        if (tracker != null) {
            // With pending objects in tracker.d they are regrouped below; with none, the
            // no-argument call in the else branch is made instead.
            if (tracker.d.size() > 0) {
                ArrayList<BusinessObject> batch1 = new ArrayList<>();
                ArrayList<BusinessObject> batch2 = new ArrayList<>();
                ArrayList<BusinessObject> entries = new BusinessObjectList(tracker);

                ArrayList<BusinessObject> entriesTmp1 = new ArrayList<>();
                ArrayList<BusinessObject> entriesTmp2 = new ArrayList<>();
                ArrayList<BusinessObject> entriesTmp3 = new ArrayList<>();
                ArrayList<BusinessObject> entriesTmp4 = new ArrayList<>();

                // Walks pending objects in the order BusinessObjectList yields them. batch1
                // collects custom objects until the next flushing entry, entriesTmp2 holds
                // screen-linked objects, entriesTmp3 screen logs and entriesTmp4 deferred objects;
                // each list is emptied once its contents have been sent.
                for (BusinessObject entry : entries) {

                    // Any non-deferred entry first triggers tracker.a with the held deferred
                    // objects and batch1, before the entry itself is classified.
                    if (!(entry instanceof DeferredObject)) {
                        tracker.a(entriesTmp4, batch1);
                    }

                    // Likewise, entries of any type other than these four trigger tracker.a with
                    // entriesTmp1 and batch1.
                    if (!(entry instanceof ImmediateObject || entry instanceof ScreenLinkedObject
                            || entry instanceof ScreenObject || entry instanceof ScreenLog)) {
                        tracker.a(entriesTmp1, batch1);
                    }
                    // An immediate object is sent together with any custom objects collected so
                    // far, after which batch1 starts empty again.
                    if (entry instanceof ImmediateObject) {
                        batch1.add(entry);
                        tracker.a.a(batch1.toArray(new BusinessObject[batch1.size()]));
                        batch1.clear();
                    } else if (entry instanceof CustomObject) {
                        batch1.add(entry);
                    } else if (entry instanceof ScreenLinkedObject) {
                        entriesTmp2.add(entry);
                    } else if (entry instanceof DeferredObject) {
                        entriesTmp4.add(entry);
                    } else if (entry instanceof ScreenLog) {
                        entriesTmp3.add(entry);
                    } else if (entry instanceof ScreenObject) {
                        // A screen closes a group, sent in this order: collected custom objects,
                        // screen-linked objects, batch2, the held screen log, the remaining held
                        // logs and finally the screen itself.
                        BusinessObject batch = (ScreenObject) entry;
                        entriesTmp1.addAll(batch1);
                        entriesTmp1.addAll(entriesTmp2);
                        entriesTmp1.addAll(batch2);
                        ScreenLog log = null;
                        ArrayList<BusinessObject> ignoredLogs = new ArrayList<>();

                        // After this loop, log is the last ScreenLog held in entriesTmp3.
                        for (BusinessObject log2 : entriesTmp3) {
                            if (log2 instanceof ScreenLog) {
                                log = (ScreenLog) log2;
                            } else {
                                ignoredLogs.add(log2);
                            }
                        }
                        if (log != null) {
                            entriesTmp1.add(log);
                        }

                        entriesTmp1.addAll(ignoredLogs);

                        entriesTmp1.add(batch);
                        tracker.a.a(entriesTmp1.toArray(new BusinessObject[entriesTmp1.size()]));

                        // All holding lists are cleared so the next screen starts a fresh group.
                        entriesTmp2.clear();
                        entriesTmp3.clear();
                        batch2.clear();
                        entriesTmp1.clear();
                        batch1.clear();

                    } else {
                        // Any other entry, such as an Event, is sent right after the collected
                        // custom objects; an Event whose action equals 5 also places batch2 in
                        // front of them.
                        if (entry instanceof Event && ((Event) entry).action == 5) {
                            entriesTmp1.addAll(batch2);
                            batch2.clear();
                        }
                        entriesTmp1.addAll(batch1);
                        entriesTmp1.add(entry);
                        tracker.a.a(entriesTmp1.toArray(new BusinessObject[entriesTmp1.size()]));

                        entriesTmp1.clear();
                        batch1.clear();
                    }
                }
                // After the walk the same two tracker.a calls run once more, then any remaining
                // custom, screen-linked and batch2 objects go out as one final batch.
                tracker.a(entriesTmp1, batch1);
                tracker.a(entriesTmp4, batch1);
                if (!batch1.isEmpty() || !entriesTmp2.isEmpty() || !batch2.isEmpty()) {
                    batch1.addAll(entriesTmp2);
                    batch1.addAll(batch2);
                    tracker.a.a(batch1.toArray(new BusinessObject[batch1.size()]));
                    batch1.clear();
                    entriesTmp2.clear();
                    batch2.clear();
                }
            } else {
                tracker.a.a();
            }
        }
    }

    @Override
    public void startSession(TrackingEntry entry) {
        try {
            HashMap<String, Object> atparams = new HashMap<>();
            // Fails when the config is not a JSON object (the cast throws) or lacks a "phone"
            // object; both end in the wrapped exception below.
            JSONObject json = (JSONObject) new JSONTokener(config).nextValue();
            JSONObject phone = json.getJSONObject("phone");
            // Each key of "phone" becomes a Tracker construction parameter, keeping the JSON value
            // type.
            for (Iterator<String> it = phone.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = phone.opt(key);
                if (value != null)
                    atparams.put(key, value);
            }
            TrackerRegistry tracker = TrackerRegistry.instance;
            Context context = this.context;
            // Example: trackerId 0 gives the key "customTracker_0".
            String config = "customTracker_" + this.trackerId;
            // Only the first instance for a key creates the Tracker; later calls, including a
            // repeated startSession, reuse the registered one.
            if (!tracker.trackers.containsKey(config)) {
                Tracker newTracker = new Tracker(context, atparams);
                tracker.trackers.put(config, newTracker);
            }
            this.tracker = tracker.trackers.get(config);
        } catch (Exception e) {
            // Any failure is rethrown unchecked to the caller; the tracker field keeps its
            // previous value because it is assigned only on success.
            throw new RuntimeException("Invalid AT tracker configuration", e);
        }
    }

    @Override
    public void trackEvent(TrackingEntry entry) {

        if (tracker != null) {
            // The section stored in tracker.f is created once, so later events reuse it.
            TrackerSection events = tracker.f;
            if (events == null) {
                events = new TrackerSection(tracker, 0);
                tracker.f = events;
            }

            Event batch = new Event(events.tracker);
            batch.name = entry.getName();
            // The event is registered under its id before its parameters are attached.
            events.tracker.d.put(batch.id, batch);

            // Entries without parameters produce an event with no custom object.
            if (entry.getParams().size() > 0) {
                // All parameters fold into one name-to-value map, the later value winning for
                // duplicate names. Example: (line, S1) and (dir, north) become one JSON string
                // {"line":"S1","dir":"north"}, key order as the HashMap yields it.
                HashMap<String, String> params = new HashMap<>(entry.getParams().size());
                for (int i = 0; i < entry.getParams().size(); i++) {
                    TrackingParam param = (TrackingParam) entry.getParams().get(i);

                    params.put(param.getName(), param.getValue());
                }

                CustomObjectList objects = batch.customObjectList;
                if (objects == null) {
                    objects = new CustomObjectList(batch);
                    batch.customObjectList = objects;
                }

                String json = (new JSONObject(params)).toString();
                CustomObject customObject = new CustomObject(objects.tracker);
                customObject.value = json;
                // attach to the owning event if there is one, otherwise register it at the tracker
                Event owner = objects.event;
                if (owner != null) {
                    LinkedHashMap<String, CustomObject> customObjects = owner.customObjects;
                    if (customObjects == null) {
                        customObjects = new LinkedHashMap<>();
                        owner.customObjects = customObjects;
                    }
                    customObjects.put(customObject.id, customObject);
                } else {
                    objects.tracker.d.put(customObject.id, customObject);
                }
            }

            // The action is set last, right before the event is handed to the tracker.
            batch.action = 1;
            batch.tracker.a.a(batch);
        }
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        if (tracker != null) {

            TrackerSection pageview;
            // type selects the section created for screens, action is set on the screen before
            // sending, and varType on every custom variable.
            int type = 1;
            int action = 1;
            int varType = 2;

            pageview = tracker.e;
            if (pageview == null) {
                pageview = new TrackerSection(tracker, type);
                tracker.e = pageview;
            }

            Screen batch2 = new Screen(pageview.tracker);
            batch2.name = entry.getName();
            pageview.tracker.d.put(batch2.id, batch2);
            // Each parameter becomes one CustomVar holding only its value, indexed by its
            // position; parameter names are not sent. Example: (a, x), (b, y) yield index 0 = x
            // and index 1 = y.
            for (int i = 0; i < entry.getParams().size(); i++) {
                TrackingParam param = (TrackingParam) entry.getParams().get(i);

                // The list is created on the first parameter only, so a screen without parameters
                // gets none.
                CustomVarList customVars = batch2.customVarList;
                if (customVars == null) {
                    customVars = new CustomVarList(batch2);
                    batch2.customVarList = customVars;
                }

                String value = param.getValue();
                CustomVar var = new CustomVar(customVars.tracker);
                var.index = i;
                var.value = value;
                var.type = varType;
                // attach to the owning screen if there is one, otherwise register it at the tracker
                ScreenObject screen = customVars.screen;
                if (screen != null) {
                    LinkedHashMap<String, CustomVar> vars = screen.customVars;
                    if (vars == null) {
                        vars = new LinkedHashMap<>();
                        screen.customVars = vars;
                    }
                    vars.put(var.id, var);
                } else {
                    customVars.tracker.d.put(var.id, var);
                }
            }

            batch2.action = action;
            batch2.tracker.a.a(batch2);
        }
    }
}
