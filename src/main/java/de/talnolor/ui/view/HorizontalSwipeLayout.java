package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A list row that reports a horizontal swipe (a fling sideways) across it. */
public class HorizontalSwipeLayout extends FrameLayout {
    /** Told the row that was swiped. */
    public interface OnSwipeListener {
        void onSwipe(android.view.View view);
    }

    public OnSwipeListener swipeListener;
    public final GestureDetector detector;

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (swipeListener != null && e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    swipeListener.onSwipe(HorizontalSwipeLayout.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    /** Every touch of the row passes the detector; a swipe ends it as cancelled, so the row takes no click from it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (detector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
