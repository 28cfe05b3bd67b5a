package com.atinternet.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import analytics.BusinessObject;
import analytics.TrackerSection;

/**
 * Stand-in of the AT Internet SDK tracker (see stubs/sdk/README.md): holds the business objects
 * not yet sent and the screen and event sections. Member names are the ones the app calls.
 */
public class Tracker {

    public final Context context;
    public final HashMap<String, Object> config;
    /** the dispatcher: a.a(objects...) sends a batch */
    public final Dispatcher a = new Dispatcher(this);
    /** business objects not yet sent, by id */
    public final LinkedHashMap<String, BusinessObject> d = new LinkedHashMap<>();
    /** the screen section, created on first use */
    public TrackerSection e;
    /** the event section, created on first use */
    public TrackerSection f;

    public Tracker(Context context, HashMap<String, Object> config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Sends the pending objects together with the given extra ones, then clears both lists.
     */
    public void a(List<BusinessObject> pending, List<BusinessObject> extra) {
        if (pending.isEmpty()) {
            return;
        }
        List<BusinessObject> batch = new ArrayList<>(pending);
        batch.addAll(extra);
        a.a(batch.toArray(new BusinessObject[0]));
        pending.clear();
        extra.clear();
    }
}
