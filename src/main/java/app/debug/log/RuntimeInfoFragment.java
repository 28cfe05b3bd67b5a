/*
 * Shows the debug runtime-info screen as a tree list. onViewCreated builds a tree from
 * RuntimeInfo.createTree, puts a configuration group with two switch nodes at its top, and hands
 * it to a RuntimeInfoAdapter on the list view. onCreate turns on the options menu, so
 * onCreateOptionsMenu adds the share item; selecting that item sends the text from
 * RuntimeInfo.createText through AppUtils.sendMessage. The two switch nodes are backed by the
 * "debug_map_info" and "webview_debugging" settings.
 */
package app.debug.log;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import app.journey.ui.TreeAdapter;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

import de.talnolor.utils.AppUtils;

/**
 * Fragment for the runtime info screen.
 */
public final class RuntimeInfoFragment extends Fragment {

    /**
     * LazyKt.lazy runs RecyclerViewProvider on the first read and keeps that result afterwards.
     * The first read must come after onCreateView, because requireView throws while the fragment
     * has no view.
     */
    public final Lazy recyclerView$delegate = LazyKt.lazy(new RecyclerViewProvider());

    public RuntimeInfoFragment() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu, so the share item
        // never appears.
        this.setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu whose share item is handled in onOptionsItemSelected.
        inflater.inflate(de.talnolor.android.R.menu.haf_debug_runtimeinfo, menu);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(de.talnolor.android.R.layout.haf_tab_runtime_info, container, false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the share item is handled here. Any other id goes to the superclass, and its result
        // is returned unchanged.
        if (item.getItemId() == de.talnolor.common.R.id.menu_share) {
            Context context = this.requireContext();
            Context textContext = this.requireContext();
            String text = RuntimeInfo.createText(textContext);
            // Sends the runtime text built from the current context. Returning true tells the
            // framework that the selection was consumed.
            AppUtils.sendMessage(context, "", text, null, 4);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up from the view passed in, so a recreated view gets the adapter on its own list.
        RecyclerView runtimeInfoRecyclerView = (RecyclerView) view.findViewById(de.talnolor.android.R.id.list_runtime_info);
        final TreeAdapter<TreeAdapter.NodeViewHolder> adapter = new RuntimeInfoAdapter();
        Context rootContext = this.requireContext();
        // The tree is rebuilt each time the view is created, so it shows the values at that
        // moment.
        TreeAdapter.TreeNode root = RuntimeInfo.createTree(rootContext);
        String configTitle = getString(de.talnolor.common.R.string.haf_debug_config_title);
        TreeAdapter.TreeNode runtimeConfig = new ConfigGroupNode(configTitle);

        Context mapContext = this.requireContext();
        String mapTitle = getString(de.talnolor.common.R.string.haf_debug_map_enabled);
        TreeAdapter.TreeNode mapChild = new SwitchNode(mapTitle, new SettingReader("debug_map_info", mapContext), new SettingWriter("debug_map_info"));
        // Passing the current child count as the index appends the child, so the map switch comes
        // before the webview switch. Each SwitchNode reads its setting through SettingReader and
        // writes it through SettingWriter, both using the same key.
        runtimeConfig.addChild(mapChild, runtimeConfig.getChildren().size(), null);

        Context webviewContext = this.requireContext();
        String webviewTitle = getString(de.talnolor.common.R.string.haf_debug_webview_enabled);
        TreeAdapter.TreeNode webviewChild = new SwitchNode(webviewTitle, new SettingReader("webview_debugging", webviewContext), new SettingWriter("webview_debugging"));
        runtimeConfig.addChild(webviewChild, runtimeConfig.getChildren().size(), null);

        // Index 0 puts the configuration group above all nodes produced by createTree.
        root.addChild(runtimeConfig, 0, null);
        // The tree is complete before it goes to the adapter, and the adapter is filled before it
        // is attached to the list.
        adapter.setRoot(root, false);
        runtimeInfoRecyclerView.setAdapter(adapter);
    }

    /**
     * Supplies the value for the lazy delegate; super(0) gives the lambda an arity of zero.
     */
    private final class RecyclerViewProvider extends Lambda implements Function0 {
        RecyclerViewProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return (RecyclerView) RuntimeInfoFragment.this.requireView().findViewById(de.talnolor.android.R.id.list_runtime_info);
        }
    }

}
