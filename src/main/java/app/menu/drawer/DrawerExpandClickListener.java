/*
 * On click, replaces a drawer entry in the adapter's list with its toggleExpand result and hands
 * the list back through setEntries.
 */
package app.menu.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class DrawerExpandClickListener implements View.OnClickListener {

    public final ExpandableEntry entry;
    /**
     * Weak, so the listener does not keep the adapter alive; once it is collected, clicks do
     * nothing.
     */
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public DrawerExpandClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            List<NavigationMenuEntry> entries = adapter.getEntries();
            // Matches by equals; with duplicates, only the first equal entry is replaced.
            if (entries.contains(entry)) {
                entries.set(entries.indexOf(entry), entry.toggleExpand());
                adapter.setEntries(entries);
            }
        }
    }
}
