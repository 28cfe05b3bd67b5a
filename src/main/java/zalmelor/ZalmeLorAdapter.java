/*
 * Supplies the views of an expandable connection item. It returns one lazily inflated item view,
 * no extra views when collapsed, and an ordered list of views when expanded. That list lives in
 * expandViews, which other code may replace and which getExpandedViews rearranges on each call.
 * The loading view and the messages list are inflated once, without a parent, in the constructor.
 */
package zalmelor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.ui.groupplanner.ConnectionExpandableView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZalmeLorAdapter implements ExpandView.ContentAdapter {
    public Context context;
    public ConnectionExpandableView expandableItem;
    public View loadingView;
    public final CustomListView messagesList;
    public List<View> expandViews;
    public View headerView;
    public View footerView;

    public Button firstButton;
    public Button secondButton;

    @SuppressLint("InflateParams")
    public ZalmeLorAdapter(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.haf_view_expandable_loading_connection, null);
        messagesList = (CustomListView) inflater.inflate(R.layout.haf_view_expandable_messages_list, null);
    }

    @Override
    public ViewGroup getItemView(ViewGroup parent) {
        // Inflated against the first parent it is given, then reused for every later call whatever
        // parent is passed.
        if (expandableItem == null) {
            expandableItem = (ConnectionExpandableView) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_expandable_item_connection, parent, false);
        }

        return expandableItem;
    }

    @Override
    public List<View> getExpandedViews(ViewGroup viewGroup) {
        // Removing and re-adding the messages list, header and footer keeps each of them in the
        // list at most once across repeated calls. With the default list and both extras set, the
        // result is messages list, header, loading view, footer.
        if (expandViews == null) {
            expandViews = new ArrayList<>();
            expandViews.add(0, loadingView);
        }
        expandViews.remove(messagesList);
        expandViews.remove(headerView);
        expandViews.remove(footerView);
        expandViews.add(0, messagesList);
        if (headerView != null) {
            expandViews.add(1, headerView);
        }
        if (footerView != null) {
            expandViews.add(footerView);
        }
        return expandViews;
    }

    @Override
    public List<View> getCollapsedViews(ViewGroup viewGroup) {
        return Collections.emptyList();
    }

    public void setLoadingVisible(final boolean visible) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so a hidden loading view takes no space among the
                // expanded views.
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Has no methods. The action click listeners cast it to
     * ZalmeLorController.ConnectionActionHolder to reach the controller.
     */
    public interface ConnectionActionListener {
    }

}
