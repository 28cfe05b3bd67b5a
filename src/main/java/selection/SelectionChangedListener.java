package selection;

/** Told the new selection (a bit mask) of a selection view. */
public interface SelectionChangedListener {
    void onSelectionChanged(int selectedMask);
}
