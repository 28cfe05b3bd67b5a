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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
