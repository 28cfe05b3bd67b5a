/*
 * Lists the names of the take-me-there items in the shared TakeMeThereStore as a plain
 * one-line-per-row list, read once each time the view is created.
 */
package app.takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseScreen;
import app.screens.SettingsFragment;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

/**
 * The user's take-me-there addresses by name; callback is the settings row that opened it.
 */
public class TakeMeThereListScreen extends BaseScreen {

    public SettingsFragment.SettingsItem.ItemCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        List<String> names = new ArrayList<>();
        // Indexes run from 0 to getItemCount() - 1 and null items are skipped, so list rows can
        // shift against store indexes: items A, null, C show A in row 0 and C in row 1.
        for (int i = 0; i < store.getItemCount(); i++) {
            TakeMeThereItem item = store.getItem(i);
            if (item != null) {
                names.add(item.getName());
            }
        }
        // The list is built in code, with no layout file.
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        return list;
    }
}
