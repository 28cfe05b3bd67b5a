/*
 * Records, in a static weak reference, the last host view that sent an accessibility-focus event,
 * then passes every event on to the default handling.
 */
package homeui;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Remembers the home module that last got the accessibility focus.
 */
public class ModuleAccessibilityDelegate extends View.AccessibilityDelegate {

    /**
     * The view may already be collected, so get() can return null.
     */
    public static WeakReference<View> focusedView;

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            focusedView = new WeakReference<>(host);
        }
        super.sendAccessibilityEvent(host, eventType);
    }
}
