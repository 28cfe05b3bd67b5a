/*
 * Shows the stored push messages of one subscription as plain text rows. The subscription id
 * travels in the arguments, so a recreated screen loads the same list. The messages are read on a
 * background executor, and the rows are added on the UI thread.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.base.BaseScreen;
import app.format.BackgroundTasks;
import app.push.abo.Favorites;
import app.push.abo.PushAboDao;

import de.talnolor.data.PushEvent;
import de.talnolor.data.Subscription;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

/**
 * The push messages received for one subscription, newest last.
 */
public class PushMessagesScreen extends BaseScreen {

    public static final String ARG_ABO_ID = "PushMessagesScreen.aboId";

    public LinearLayout list;

    public static PushMessagesScreen newInstance(Subscription subscription) {
        PushMessagesScreen screen = new PushMessagesScreen();
        Bundle args = new Bundle();
        args.putString(ARG_ABO_ID, subscription.getId());
        screen.setArguments(args);
        return screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(de.talnolor.common.R.string.haf_pushdialog_show_messages);
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        final String aboId = requireArguments().getString(ARG_ABO_ID);
        BackgroundTasks.executor.execute(() -> {
            // The lookup map is seeded with this id and an empty list; after the DAO call, the
            // same entry is read back as the found events.
            ArrayMap<String, ArrayList<PushEvent>> events = new ArrayMap<>();
            events.put(aboId, new ArrayList<PushEvent>());
            ((PushAboDao) Favorites.getInstance().dao).loadPushEventsForAbos(events);
            final ArrayList<PushEvent> found = events.get(aboId);
            AppUtils.runOnUiThread(() -> {
                // The screen may have been detached during the load; without a context, no rows
                // are added.
                if (getContext() == null) {
                    return;
                }
                for (PushEvent event : found) {
                    TextView row = new TextView(requireContext());
                    row.setText(event.getMessage());
                    list.addView(row);
                }
            });
        });
        // The still empty layout is returned at once, and the rows arrive later.
        return list;
    }
}
