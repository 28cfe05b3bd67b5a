/*
 * Shows the tariff group overview list for the connection held in the Activity's shared
 * TariffViewModel. onAttach fetches the view model before onCreateView runs. onCreateView inflates
 * the screen, builds the adapter, binds the progress bar to the loading state and observes both
 * live data streams for the life of the view. onResume reports the screen to tracking.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import binding.Bindings;
import app.base.BaseScreen;
import app.tariff.TariffObserver;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionView;

public class TariffOverviewFragment extends BaseScreen {

    public TariffOverviewAdapter adapter;
    public RecyclerView recyclerView;
    public ConnectionView connectionView;
    public ProgressBar progressBar;
    public TariffViewModel viewModel;

    public static final int UNSET = 0;

    /** Set once the screen is attached to its Activity. */
    public boolean attached;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
        // The view model of the Activity: the screen that opens this one puts the connection in.
        viewModel = new ViewModelProvider(requireActivity()).get(TariffViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.haf_screen_tariff_infobox_list, container, false);
        connectionView = content.findViewById(de.talnolor.common.R.id.connection_tariff_infobox_list);
        progressBar = content.findViewById(de.talnolor.common.R.id.progress_load_tariffs);
        recyclerView = content.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);
        // The adapter gets an actions listener only when the view model already holds a pair with
        // a connection. Otherwise its listener is null, and a pair published later does not set it
        // here.
        adapter = new TariffOverviewAdapter(getContext(),
                viewModel != null && viewModel.tariffLiveData.getValue() != null && viewModel.tariffLiveData.getValue().first != null ?
                        new TariffOverviewActions(requireActivity(), getNavigator(), viewModel.tariffLiveData.getValue().first, viewModel.tariffLiveData.getValue().second) : null);
        recyclerView.setAdapter(adapter);
        setTitle(getResources().getString(de.talnolor.common.R.string.haf_nav_title_tariff_infobox_list));
        if (viewModel != null) {
            ProgressBar progress = progressBar;
            MutableLiveData<Boolean> loading = viewModel.loadingLiveData;
            if (progress != null) {
                // The progress bar's visibility follows loadingLiveData while the view exists.
                Bindings.bindVisible(progress, getViewLifecycleOwner(), loading);
            }
            // The same observer class handles both streams; the second argument is 0 for loading
            // and 1 for the tariff pair.
            viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new TariffObserver(this, 0));
            viewModel.tariffLiveData.observe(getViewLifecycleOwner(), new TariffObserver(this, 1));
        }
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        de.talnolor.tracking.Webbug.trackScreen(getActivity(),
                "tariffgroup-overview");
    }

}
