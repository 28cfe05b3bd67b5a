/*
 * Holds the tag of the shown tab in LiveData; showTab replaces it, and observers registered
 * through observe hear each change while their owner is active.
 */
package de.talnolor.ui.view;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** Tabs over pages; tells which tab shows. */
public class TabbedViewPagerHelper {
    public enum TabStyle {
        TEXT
    }

    public final MutableLiveData<String> currentTab = new MutableLiveData<>();

    /**
     * Null until showTab is first called.
     */
    public String getCurrentTab() {
        return currentTab.getValue();
    }

    public void showTab(String tag) {
        currentTab.setValue(tag);
    }

    public void observe(LifecycleOwner owner, Observer<String> observer) {
        currentTab.observe(owner, observer);
    }
}
