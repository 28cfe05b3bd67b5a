/*
 * Compares an old and a new list of navigation menu entries by position for the p_2.b_2 base
 * class, holding both lists by reference.
 */
package app.menu.drawer;

import androidx.recyclerview.widget.p_2;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;

/**
 * Diff callback for drawer entries: items are compared by reference, contents by equals.
 */
public class DrawerEntryDiffCallback extends p_2.b_2 {

    public final List<NavigationMenuEntry> oldEntries;
    public final List<NavigationMenuEntry> newEntries;

    public DrawerEntryDiffCallback(List<NavigationMenuEntry> oldEntries, List<NavigationMenuEntry> newEntries) {
        this.oldEntries = oldEntries;
        this.newEntries = newEntries;
    }

    @Override
    public int e() {
        return oldEntries.size();
    }

    @Override
    public int d() {
        return newEntries.size();
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // An entry swapped for an equal but distinct object counts as a different item here; an
        // index past a list's size makes get throw.
        return oldEntries.get(oldItemPosition) == newEntries.get(newItemPosition);
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition).equals(newEntries.get(newItemPosition));
    }
}
