package app.pelvevel;

/**
 * One stop row of a ride's stop list.
 */
public class StopItem {

    public final String name;
    public final boolean isFirst;
    public final boolean isLast;
    public final int color;

    public StopItem(String name, boolean isFirst, boolean isLast, int color) {
        this.name = name;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.color = color;
    }
}
