package app.mapselect;

/** The item picked on a map. */
public class MapSelection {
    public final Object value;

    public MapSelection(Object value) {
        this.value = value;
    }
}
