package drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Stands in for an icon whose drawable name is missing or unknown: an empty (transparent) square
 * of icon size (24 dp), so the layout keeps its place.
 */
public class DefaultDrawable extends ShapeDrawable {
    public DefaultDrawable(Context context) {
        super(new RectShape());
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
        getPaint().setColor(Color.TRANSPARENT);
    }
}
