/*
 * Shows status for one line product, with a header view bound to the product and a message list.
 * The list's adapter is built in onCreate from the "LineInfo" container of the message mappings.
 * onCreateView attaches that adapter, so onCreate must have run first. It then posts a
 * loading-view update and starts a LineDetailsTask, whose results reach the screen through
 * LineInfoCallback and a ListenerAdapter.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;

import app.api.MessageSource;
import app.base.BaseScreen;
import app.collections.ProductInfo;
import app.config.ListenerAdapter;
import app.request.TaskRunner;
import app.journey.ui.WellaLinHeader;
import app.dralato.LineDetailsTask;
import app.dralato.LineInfoCallback;
import messages.MessageMappingLoader;
import messagelist.MessageClickListener;
import app.networkmap.LoadingViewUpdater;

public class LineInfoScreen extends BaseScreen {
    public final ProductInfo product;
    public WellaLinHeader<MessageSource> messageAdapter;
    public CustomListView messageList;
    public EmptyAdapterView loadingView;

    public LineInfoScreen(ProductInfo product) {
        setTitle(R.string.haf_lineinfo_title_prefix);
        this.product = product;
        persistent = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageMappingLoader messageMappingLoader = MessageMappingLoader.getInstance(getContext());
        // Built in onCreate rather than onCreateView, so one adapter is reused when the view is
        // recreated; its third argument is null.
        messageAdapter = new WellaLinHeader<>(getContext(), messageMappingLoader.containers.get("LineInfo"), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LineInfoScreen that = this;
        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_line_info, container, false);

        LineStatusLineView headView = view.findViewById(R.id.line_status_head);
        if (headView != null) {
            headView.setProduct(that.product);
            // The header is shown without its next icon.
            headView.setNextIconVisibility(View.GONE);
        }

        this.messageList = view.findViewById(R.id.line_status_message_list);
        that.messageList.setAdapter(that.messageAdapter);

        that.messageList.setOnItemClickListener(new MessageClickListener(getContext()));
        that.loadingView = view.findViewById(R.id.line_status_loading_view);
        // The loading view update is posted with true through AppUtils.runOnUiThread before the
        // task starts.
        AppUtils.runOnUiThread(new LoadingViewUpdater(that, true));

        Context context = requireContext();
        ProductInfo lineProduct = that.product;
        ListenerAdapter listener = new ListenerAdapter(that);
        // Each view creation starts a new LineDetailsTask for the same product.
        TaskRunner.run(new LineDetailsTask(context, lineProduct), new LineInfoCallback(listener));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(getActivity(), "lineinfo");
    }
}
