package app.selection;

/**
 * An entry of a choice list, shown with its label.
 */
public class SelectableItem {

    public final CharSequence label;

    public SelectableItem(CharSequence label) {
        this.label = label;
    }
}
