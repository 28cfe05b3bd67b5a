package app.kidsitems;

/**
 * Edits the items of the kids app.
 */
public class ItemEditor {
    /** The list of items being edited. */
    public static class ItemAdapter {
        /** Told about the edited items. */
        public interface Listener {
        }
    }
}
