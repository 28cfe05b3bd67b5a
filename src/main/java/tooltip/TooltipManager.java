package tooltip;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the hints of an options screen. A hint is shown once per screen, as a short message.
 */
public class TooltipManager {
    public final Context context;
    public final java.util.Set<String> shown = new java.util.HashSet<>();

    public TooltipManager(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (text != null && !text.isEmpty() && shown.add(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /** A hint for the view; shown at once, like a screen hint. */
    public void addTargetedTooltip(String text, int gravity, View target, int offset, Object tag, int priority) {
        show(text);
    }

    public void addScreenTooltip(String text, int priority) {
        show(text);
    }

    // Members below serve the kids navigation (app.navigate.NavigateFragment).

    /** The key of the hint shown now, or null. */
    public String activeTooltip;
    /** Keys of hints waiting for update(), with their texts in pendingTexts. */
    public final java.util.List<String> pendingTooltips = new java.util.ArrayList<>();
    public final java.util.Map<String, String> pendingTexts = new java.util.HashMap<>();

    /** Queues the hint text under key (a key is shown once); update() shows it. */
    public void show(String key, int gravity, View target, int offset, String text, int priority) {
        if (!pendingTooltips.contains(key)) {
            pendingTooltips.add(key);
            pendingTexts.put(key, text);
        }
    }

    /** Shows the first waiting hint. */
    public void update() {
        if (activeTooltip == null && !pendingTooltips.isEmpty()) {
            activeTooltip = pendingTooltips.remove(0);
            show(pendingTexts.remove(activeTooltip));
        }
    }

    /** Ends the hint of the key (shown or waiting). */
    public void dismiss(String key) {
        if (key.equals(activeTooltip)) {
            activeTooltip = null;
        }
        pendingTooltips.remove(key);
        pendingTexts.remove(key);
    }

    /** Ends the hint shown now. */
    public void clear() {
        activeTooltip = null;
    }
}
