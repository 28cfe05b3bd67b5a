package drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * The icon of the drawable name "C": a plain dark grey dot of icon size (24 dp).
 */
public class SpecialDrawable extends ShapeDrawable {
    public SpecialDrawable(Context context) {
        super(new OvalShape());
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
        getPaint().setColor(Color.DKGRAY);
    }
}
