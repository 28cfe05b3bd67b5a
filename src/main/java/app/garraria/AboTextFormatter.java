/*
 * Turns a subscription's monitor flags into one comma-separated text. Each flag is looked up in
 * two parallel string arrays, keys and labels, and replaced by its label. A flag with no matching
 * key is shown unchanged, and a null flag list gives "".
 */
package app.garraria;

import android.content.Context;

import java.util.List;

import de.talnolor.common.R;
import de.talnolor.data.Subscription;

/** The monitor flags of a subscription as text ("" when none), with the labels of the app's flags. */
public final class AboTextFormatter {

    private AboTextFormatter() {
    }

    public static String describe(Context context, Subscription subscription) {
        List<String> flags = subscription.getMonitorFlags();
        if (flags == null) {
            return "";
        }
        String[] keys = context.getResources().getStringArray(R.array.haf_push_monitorflags_keys);
        String[] labels = context.getResources().getStringArray(R.array.haf_push_monitorflags_labels);
        StringBuilder text = new StringBuilder();
        for (String flag : flags) {
            String label = flag;
            // The scan has no break, so with duplicate keys the last matching label wins; labels
            // must be at least as long as keys.
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(flag)) {
                    label = labels[i];
                }
            }
            // The separator goes only between entries: flags ["a", "x"] with key "a" labelled "A"
            // give "A, x".
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(label);
        }
        return text.toString();
    }
}
