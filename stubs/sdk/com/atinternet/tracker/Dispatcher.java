package com.atinternet.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.BusinessObject;

/**
 * Stand-in of the SDK's dispatcher: a batch is one hit, kept in {@link #hits} as the text of its
 * objects instead of being sent.
 */
public class Dispatcher {

    public static final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    public final Tracker tracker;

    public Dispatcher(Tracker tracker) {
        this.tracker = tracker;
    }

    public void a(BusinessObject... objects) {
        StringBuilder hit = new StringBuilder();
        for (BusinessObject object : objects) {
            tracker.d.remove(object.id);
            if (hit.length() > 0) {
                hit.append(' ');
            }
            hit.append(object);
        }
        hits.add(hit.toString());
        Log.d("ATInternet", "hit: " + hit);
    }
}
