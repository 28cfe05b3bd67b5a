package app.format;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Null-safe view helpers: visibility, texts, click feedback.
 */
public final class ViewUtils {

    /** Visibility values by theme index: 0 visible, 1 invisible, 2 gone. */
    public static final int[] VISIBILITIES = {View.VISIBLE, View.INVISIBLE, View.GONE};
    public static final int[] visibilityValues = VISIBILITIES;

    private ViewUtils() {
    }

    /** VISIBLE or GONE; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** The visibility at VISIBILITIES[visibleIndex] or VISIBILITIES[hiddenIndex]. */
    public static void setVisibility(View view, boolean visible, int visibleIndex, int hiddenIndex) {
        if (view != null) {
            view.setVisibility(VISIBILITIES[visible ? visibleIndex : hiddenIndex]);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Sets the text, and hides the view when the text is empty. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        setTextAndVisibility(view, text, !TextUtils.isEmpty(text));
    }

    public static void setTextAndVisibility(TextView view, CharSequence text, boolean visible) {
        if (view != null) {
            view.setText(text);
            setVisible(view, visible);
        }
    }

    public static void setDirectionText(TextView view, CharSequence direction) {
        setTextOrHide(view, direction);
    }

    public static String getText(EditText view) {
        return view.getText().toString();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Removes the hint view tagged with the hint type, if the group shows one. */
    public static void hideMapHint(ViewGroup group, TalnolorDataTypes.MapHintType type) {
        View hint = group.findViewWithTag(type);
        if (hint != null) {
            group.removeView(hint);
        }
    }

    /** Views below root whose text or content description holds the text. */
    public static List<View> findViews(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views;
    }

    /** The theme's selectable item background as the view's background. */
    public static void applyTouchFeedback(View view) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        view.setBackground(a.getDrawable(0));
        a.recycle();
    }

    public static void makeClickable(View view) {
        view.setClickable(true);
        view.setFocusable(true);
        applyTouchFeedback(view);
    }

    /** Product check boxes are clickable with touch feedback. */
    public static void applyStyle(View view) {
        makeClickable(view);
    }

    public static void animateExpand(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f);
        } else {
            view.setAlpha(1f);
        }
    }

    public static void animateCollapse(View view, boolean animate) {
        if (animate) {
            view.animate().alpha(0f).withEndAction(() -> view.setVisibility(View.GONE));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
