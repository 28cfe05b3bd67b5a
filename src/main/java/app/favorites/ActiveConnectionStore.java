/*
 * Restricts an EntryStore to one selected entry. The constructor selects the first stored key. put
 * removes the selected entry, stores the new one and selects it. remove deletes only the selected
 * key and clears the selection when that succeeds.
 */
package app.favorites;

import app.storage.EntryStore;

import java.util.ArrayList;

/**
 * Keeps at most one entry: storing a new entry removes the previously selected one.
 */
public class ActiveConnectionStore extends EntryStore {

    /**
     * Shared instance, created on demand by CombinedConnectionStore.
     */
    public static ActiveConnectionStore instance;

    /**
     * Null when nothing is selected.
     */
    public String selectedKey;

    public ActiveConnectionStore(String name) {
        super(name);
        ArrayList<String> content = (ArrayList<String>) getKeys();
        int size = content.size();
        if (size > 0) {
            this.selectedKey = content.get(0);
        }
    }

    @Override
    public boolean remove(String key) {
        String selected = this.selectedKey;
        // Any other key, or a null selection, returns false without touching the store, even if
        // that key is stored.
        if (selected == null || !selected.equals(key)) {
            return false;
        }
        boolean removed = super.remove(key);
        if (removed) {
            this.selectedKey = null;
        }
        return removed;
    }

    @Override
    public void put(EntryStore.Entry item) {
        String selected = this.selectedKey;
        if (selected != null) {
            this.remove(selected);
        }
        super.put(item);
        this.selectedKey = item.key;
    }

}
