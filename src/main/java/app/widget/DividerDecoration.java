/*
 * Reserves a gap under each list row that the subclass marks with hasDivider and paints a line
 * into that gap. getItemOffsets and onDraw both ask hasDivider for the same position, so the gap
 * and the line always match.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

/**
 * A thin line below each list row for which hasDivider says so.
 */
public abstract class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(Context context) {
        paint.setColor(context.getColor(R.color.haf_divider));
        // One device pixel scaled by display density, rounded and at least 1: density 0.75 gives
        // 1, density 2.625 gives 3.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public abstract boolean hasDivider(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position, such as ones being removed, get no extra space.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && hasDivider(position) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && hasDivider(position)) {
                // The rectangle starts at the child's bottom edge, so it fills exactly the bottom
                // offset that getItemOffsets reserved.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
