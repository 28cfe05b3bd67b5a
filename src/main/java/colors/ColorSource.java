package colors;

/**
 * A colour (ARGB) handed to a view.
 */
public class ColorSource {

    public final int color;

    public ColorSource(int color) {
        this.color = color;
    }
}
