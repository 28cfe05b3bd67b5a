/*
 * Shows the list of network maps and keeps each row's download state current. onCreateView builds
 * the view once and creates the NetworkMapAdapter. It attaches the adapter at once, or, when
 * bundled offline plans still need installing, leaves that to BriroVexLoader, and it observes the
 * repository's map state. Between onStart and onStop the fragment is bound to NetworkMapService
 * and registered as its listener, so size changes, removals and errors arrive through the listener
 * callbacks. Pull to refresh runs a repository update on a new thread, and StopRefreshRunnable
 * stops the spinner on the main thread afterwards.
 */
package app.networkmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import app.base.BaseScreen;
import app.config.AppConfig;
import app.config.NetworkMapListObserver;
import app.livemap.NetworkMap;
import app.plans.NetworkMapAdapter;
import app.repository.NetworkMapListTransform;
import app.repository.NetworkMapRepository;
import app.tasks.RefreshNetworkMapsAction;
import app.ui.UiHelper;
import app.view.ViewStyles;
import app.widget.DividerDecoration;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.maps.NetworkMapService;
import de.talnolor.tracking.Webbug;

import java.io.Closeable;
import java.io.File;
import java.util.Map;

import livemap.NetworkMapDownloader;

public class LineNetworkOverviewFragment extends BaseScreen implements ServiceConnection, NetworkMapService.NetworkMapListener
{
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView planList;
    public NetworkMapAdapter adapter;
    public final int displayMode;
    public final String plansKey;
    public final int variant;
    public final boolean offlineOnly;
    /**
     * Null until the service connects; NetworkMapItemListener checks for null before using it.
     */
    public NetworkMapService.LocalBinder serviceBinder;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Kept across onCreateView calls, so the layout and adapter are built only on the first call.
     */
    public View rootView;
    /**
     * Compared with a map after its local data is deleted; when they match, that map's screen is
     * closed and this field is set to null.
     */
    public NetworkMap selectedItem = null;

    /**
     * Passes a null plans key, offlineOnly false, and DEFAULT_VALUE for both display mode and
     * variant.
     */
    public LineNetworkOverviewFragment()
    {
        this(null, false, DEFAULT_VALUE, DEFAULT_VALUE);
    }

    public LineNetworkOverviewFragment(String plansKey, boolean offlineOnly, int displayMode, int variant)
    {
        this.plansKey = plansKey;
        this.offlineOnly = offlineOnly;
        this.displayMode = displayMode;
        this.variant = variant;
        this.showsOptionsMenu = true;
        // The refresh action is offered only when map updates are enabled and OFFLINE_ONLY is not
        // set.
        if (AppConfig.current.isNetworkMapUpdateEnabled() && !AppConfig.current.getBoolean("OFFLINE_ONLY", false))
        {
            this.addMenuAction(new RefreshMenuAction(0, new RefreshNetworkMapsAction(this)));
        }

    }

    /**
     * Reports whether a bundled asset exists by trying to open tiles/<name>; any exception counts
     * as missing. The stream opened for the check is closed again in finally. For the name "a.zip"
     * the path is tiles/a.zip.
     */
    public final boolean hasTileFile(String networkmapTile)
    {
        AssetManager assetsManager = requireContext().getAssets();
        Closeable assetStream = null;
        try
        {
            assetStream = assetsManager.open("tiles" + File.separator + networkmapTile);
            return true;
        } catch (Exception e)
        {
            return false;
        } finally
        {
            if (assetStream != null)
            {
                try
                {
                    assetStream.close();
                } catch (Throwable ignored)
                {
                }
            }

        }
    }

    public final void downloadNetworkMap()
    {
        Context ctx = this.requireContext();
        // The update runs on its own thread, so both callbacks post StopRefreshRunnable to the
        // main looper. Kind 1 marks success and 0 an error; both stop the spinner.
        LoadDataCallback callback = new LoadDataCallback()
        {
            @Override
            public void onLoadingComplete()
            {
                (new Handler(Looper.getMainLooper())).post(new StopRefreshRunnable(LineNetworkOverviewFragment.this, 1));
            }

            @Override
            public void onLoadingError(RequestError requestError)
            {
                (new Handler(Looper.getMainLooper())).post(new StopRefreshRunnable(LineNetworkOverviewFragment.this, 0));
            }
        };
        NetworkMapRepository repository = NetworkMapRepository.instance;
        // updates are only possible when a network map server is configured
        if (!AppConfig.current.properties.getString("NETWORKMAP_SERVER_URL", "").isEmpty())
        {
            new Thread(new NetworkMapRepository.UpdateTask(ctx, callback, true)).start();
        } else
        {
            // Without a server URL, completion is reported at once, so the spinner still stops.
            callback.onLoadingComplete();
        }
    }

    /**
     * Scans every adapter position and notifies each NetworkMap row whose id matches, so that row
     * rebinds with its current state. Other row types are skipped, and an unknown id changes
     * nothing.
     */
    public final void refreshItem(String networkMapId)
    {
        for (int i = 0; i < this.adapter.getItemCount(); ++i)
        {
            Object o = this.adapter.getItem(i);
            if (o instanceof NetworkMap && ((NetworkMap) o).getId().equals(networkMapId))
            {
                this.adapter.notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onError(RequestError error)
    {
        // The whole list is rebound on every error. The snackbar is skipped for cancelled requests
        // and when the view is gone.
        this.adapter.notifyDataSetChanged();
        if (error.type != RequestError.ErrorType.CANCELLED)
        {
            View view = this.getView();
            if (view != null)
            {
                UiHelper.makeSnackbar(view, UiHelper.getErrorText(this.requireContext(), error), Snackbar.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onSizesChanged(Map<String, Integer> downloadSizes)
    {
        NetworkMapAdapter planAdapter = this.adapter;
        // The new sizes replace the adapter's map, and the range change carries
        // PAYLOAD_DOWNLOAD_STATE so the adapter can bind each row with that payload.
        planAdapter.downloadSizes = downloadSizes;
        planAdapter.notifyItemRangeChanged(0, planAdapter.getItemCount(), NetworkMapAdapter.PAYLOAD_DOWNLOAD_STATE);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_network_map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, container, false);
            this.refreshLayout = this.rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
            if (this.refreshLayout != null)
            {
                this.refreshLayout.setOnRefreshListener(new LineNetworkOverviewFragment.RefreshListener());
                ViewStyles.styleRefreshLayout(this.refreshLayout);
                // Pull to refresh works only when it is enabled in the config and OFFLINE_ONLY is
                // not set.
                this.refreshLayout.setEnabled(AppConfig.current.isPullToRefreshEnabled() && !AppConfig.current.getBoolean("OFFLINE_ONLY", false));
            }

            this.planList = this.rootView.findViewById(de.talnolor.common.R.id.list_networkplans);
            this.planList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            // Rows of view type 1 get no divider; all other types do.
            this.planList.addItemDecoration(new DividerDecoration(inflater.getContext())
            {
                @Override
                public boolean hasDivider(int position)
                {
                    return adapter.getItemViewType(position) != 1;
                }
            });
            this.adapter = new NetworkMapAdapter(this.getContext(), this.plansKey, this.offlineOnly, this.displayMode, this.variant);
            boolean noOfflinePlans = true;
            // If a bundled offline plan is found that is not installed yet, BriroVexLoader
            // attaches the adapter once the plans are installed. Otherwise the adapter is attached
            // at once.
            if (AppConfig.current.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false))
            {
                for (int i = 0; i < adapter.getItemCount(); ++i)
                {
                    if (adapter.getItemViewType(i) == 0)
                    {
                        NetworkMap item = (NetworkMap) adapter.getItem(i);
                        boolean offlineMap = item.isOfflineCapable() && hasTileFile(item.getFileName() + ".zip") && !item.isDownloaded();
                        if (offlineMap)
                        {
                            noOfflinePlans = false;
                            break;
                        }
                    }
                }
            }

            if (noOfflinePlans)
            {
                this.planList.setAdapter(this.adapter);
            } else
            {
                (new BriroVexLoader()).start();
            }

            // Item clicks use kind 0 and cancel presses use kind 1 of the same listener class.
            this.adapter.itemClickListener = new NetworkMapItemListener(this, 0);
            this.adapter.deleteListener = new DeleteConfirmListener();
            this.adapter.cancelListener = new NetworkMapItemListener(this, 1);
        }

        // The observer is added on every call and tied to the current view lifecycle. It is
        // therefore dropped with each view and renewed even when rootView is reused.
        NetworkMapRepository repository = NetworkMapRepository.getInstance(this.requireContext());
        Transformations.map(repository.networkMapState, new NetworkMapListTransform(repository, null, null))
                .observe(this.getViewLifecycleOwner(), new NetworkMapListObserver(this));
        return this.rootView;
    }

    @Override
    public void onNetworkMapRemoved(String id)
    {
        this.refreshItem(id);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Webbug.trackScreen(this.requireActivity(), "networkmaps-main");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // Other binder types are ignored. After registering, all rows rebind with the
        // download-state payload to pick up what the service already holds.
        if (service instanceof NetworkMapService.LocalBinder)
        {
            this.serviceBinder = (NetworkMapService.LocalBinder) service;
            this.serviceBinder.addListener(this);
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount(), NetworkMapAdapter.PAYLOAD_DOWNLOAD_STATE);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Binds on each start and unbinds on each stop, so the listener is registered only while
        // the fragment is started.
        Intent intent = new Intent(this.requireContext(), NetworkMapService.class);
        this.requireContext().bindService(intent, this, 1);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The listener is removed before unbinding; the binder reference stays stored until the
        // next connection replaces it.
        if (this.serviceBinder != null)
        {
            this.serviceBinder.removeListener(this);
        }

        this.requireContext().unbindService(this);
    }

    /**
     * Only downloaded maps get a confirmation dialog; for others the action does nothing. OK
     * deletes through DialogClickListener kind 0, and cancel only dismisses.
     */
    public class DeleteConfirmListener implements NetworkMapAdapter.ItemListener
    {
        public final LineNetworkOverviewFragment owner = LineNetworkOverviewFragment.this;

        @Override
        public void onItemAction(final NetworkMap networkMap)
        {
            if (networkMap.isDownloaded())
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LineNetworkOverviewFragment.this.requireContext());
                alertBuilder.setMessage(de.talnolor.common.R.string.haf_network_delete_message);
                alertBuilder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissClickListener.DISMISS_ONLY);
                alertBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DialogClickListener(this, networkMap));
                AlertDialog dialog = alertBuilder.create();
                dialog.show();
            }

        }
    }

    /**
     * Worker thread that installs bundled offline plans before the list is shown. It is also the
     * LoadDataCallback for each download it starts, and it counts finished against started loads
     * under lock.
     */
    public class BriroVexLoader extends Thread implements LoadDataCallback
    {
        /**
         * Incremented by both callbacks, so a failed download also counts as finished.
         */
        public int finishedLoads;
        public final Object lock;
        /**
         * Incremented in run once per started download.
         */
        public int pendingLoads;
        public final LineNetworkOverviewFragment owner = LineNetworkOverviewFragment.this;

        public BriroVexLoader()
        {
            this.lock = new Object();
        }

        @Override
        public void onLoadingComplete()
        {
            // Only the callback that brings finished up to pending wakes the waiting run. With two
            // downloads, the first completion gives 1 of 2 and nothing happens; the second gives 2
            // of 2 and notifies.
            synchronized (this.lock)
            {
                ++this.finishedLoads;
                if (this.finishedLoads == this.pendingLoads)
                {
                    this.lock.notify();
                }
            }

        }

        @Override
        public void onLoadingError(RequestError request)
        {
            synchronized (this.lock)
            {
                ++this.finishedLoads;
                if (this.finishedLoads == this.pendingLoads)
                {
                    this.lock.notify();
                }
            }

        }

        @Override
        public void run()
        {
            // onCreateView starts this thread only when the flag is on; the check is repeated
            // here.
            if (!AppConfig.current.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false))
            {
                return;
            }
            // The spinner is shown only when a refresh layout exists, which lets
            // ListUpdateRunnable kind 0 use the layout without a null check.
            if (refreshLayout != null)
            {
                (new Handler(Looper.getMainLooper())).post(new ListUpdateRunnable(this, 0));
            }

            // download all offline maps with bundled tiles, then proceed as usual
            for (int i = 0; i < LineNetworkOverviewFragment.this.adapter.getItemCount(); ++i)
            {
                if (adapter.getItemViewType(i) == 0)
                {
                    NetworkMap item = (NetworkMap) adapter.getItem(i);
                    boolean offlineMap = item.isOfflineCapable() && hasTileFile(item.getFileName() + ".zip") && !item.isDownloaded();
                    if (offlineMap)
                    {
                        // The parent folder is checked once, before the first download. If it
                        // cannot be created, the loop stops with no downloads started, so the wait
                        // below returns at once and the cleanup still runs.
                        if (pendingLoads == 0)
                        {
                            // we are starting to load the first offline map, let's check if the folder exists
                            File parentFolder = new File(item.getLocalPath()).getParentFile();
                            if (parentFolder != null && !parentFolder.exists())
                            {
                                if (!parentFolder.mkdirs())
                                {
                                    // network map will not be downloaded, simply update the available ones
                                    break;
                                }
                            }
                        }
                        // Counted before the download starts, so finished never exceeds pending.
                        // An early notify while later downloads are still being started does no
                        // harm, because the wait loop rechecks the counts.
                        ++pendingLoads;
                        Context ctx = getContext();
                        NetworkMapDownloader downloader = new NetworkMapDownloader(ctx, item.new DownloadCallback(this), item.new DownloadHandler());
                        downloader.start();
                    }
                }
            }
            // wait for the downloads to complete
            synchronized (lock)
            {
                try
                {
                    // With no downloads started the loop is skipped; otherwise it waits until
                    // every started download has reported, rechecking after each wake. An
                    // interrupt ends the wait early.
                    while (finishedLoads < pendingLoads)
                    {
                        lock.wait();
                    }
                } catch (InterruptedException ignored)
                {
                }
            }
            // remove the local data of offline maps whose local data is not valid
            for (int i = 0; i < LineNetworkOverviewFragment.this.adapter.getItemCount(); ++i)
            {
                if (LineNetworkOverviewFragment.this.adapter.getItemViewType(i) == 0)
                {
                    NetworkMap item = (NetworkMap) LineNetworkOverviewFragment.this.adapter.getItem(i);
                    // Every offline-capable map whose local data is not valid loses that data,
                    // whatever its download outcome. Afterwards ListUpdateRunnable kind 1 attaches
                    // the adapter and hides the spinner on the main thread.
                    if (item.isOfflineCapable() && !item.isLocalDataValid())
                    {
                        item.deleteLocalData();
                    }
                }
            }
            (new Handler(Looper.getMainLooper())).post(new ListUpdateRunnable(this, 1));
        }

    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh()
        {
            // The swipe gesture runs the same update as the refresh path, and the update's
            // callback stops the spinner.
            LineNetworkOverviewFragment.this.downloadNetworkMap();
        }
    }
}
