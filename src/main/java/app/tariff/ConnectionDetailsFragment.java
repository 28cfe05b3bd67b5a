package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.Labeled;
import app.base.BaseScreen;
import app.format.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ScreenHost;
import de.talnolor.tariff.TariffItemListener;
import de.talnolor.tariff.TariffListAdapter;
import de.talnolor.tariff.TariffUtils;

import java.util.Collections;
import java.util.List;

import binding.Bindings;
import trip.TripRequest;

/**
 * The fare list of a tariff: the fare sets of a tapped info box (its option), or the tariff the
 * tariff search found for a trip (loaded by TariffLoadViewModel). The fares show as an
 * expandable tree (TariffListAdapter), filtered by the tariff filter selection when the filter
 * configuration fits the fares; a ticket opens its link outside the app.
 */
public class ConnectionDetailsFragment extends BaseScreen implements ScreenHost {

    /** The options the screen is shown with. */
    public static final class ScreenOptions {
        /** Shown as the only screen of its stack: no back button. */
        public boolean overviewMode;
    }

    public final ScreenOptions screenOptions = new ScreenOptions();
    /** Shown as an overview (the tariff search's own result screen): no back button. */
    public boolean overviewMode;
    public final TariffUtils.TariffOption option;
    public final TariffUtils.TariffGroup group;
    public final TripRequest request;
    public TariffScreenViewModel tariffScreenViewModel;
    public RecyclerView list;

    /** The fare sets of an info box (option) of a tariff group. */
    public ConnectionDetailsFragment(TariffUtils.TariffOption option, TariffUtils.TariffGroup group) {
        this.option = option;
        this.group = group;
        this.request = null;
    }

    /** The tariff of the trip of a tariff search. */
    public ConnectionDetailsFragment(TripRequest request) {
        this.option = null;
        this.group = null;
        this.request = request;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (tariffScreenViewModel == null) {
            BaseTariffViewModel model = request != null
                    ? new TariffLoadViewModel(requireActivity(), this, request, false)
                    : new OptionTariffModel(context.getApplicationContext(), option.tariffList);
            tariffScreenViewModel = new TariffScreenViewModel(model) {
            };
            model.loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.common.R.layout.haf_screen_tariff_list, container, false);
        backEnabled = !(overviewMode || screenOptions.overviewMode);
        if (request != null) {
            setTitle(getString(de.talnolor.common.R.string.haf_nav_title_tariff_list,
                    request.start != null ? request.start.getName() : "", request.target != null ? request.target.getName() : ""));
        } else {
            setTitle(!TextUtils.isEmpty(option.title) ? option.title : group.title);
        }
        final TextView message = view.findViewById(de.talnolor.common.R.id.text_tariff_list_message);
        final Button retry = view.findViewById(de.talnolor.common.R.id.button_tariff_retry);
        ProgressBar progress = view.findViewById(de.talnolor.common.R.id.progress_tariffs);
        list = view.findViewById(de.talnolor.common.R.id.list_tariffs);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TariffRetryRunnable(ConnectionDetailsFragment.this).run();
            }
        });
        Bindings.bindVisible(progress, getViewLifecycleOwner(), tariffScreenViewModel.loading);
        // The title of the base model carries the error of a failed search.
        tariffScreenViewModel.title.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                message.setText(text);
                ViewUtils.setVisible(message, !TextUtils.isEmpty(text));
                ViewUtils.setVisible(retry, !TextUtils.isEmpty(text));
            }
        });
        Observer<Object> rebuild = new Observer<Object>() {
            @Override
            public void onChanged(Object changed) {
                showTariffs();
            }
        };
        tariffScreenViewModel.tariffData.observe(getViewLifecycleOwner(), rebuild);
        tariffScreenViewModel.baseModel.filterInfo.observe(getViewLifecycleOwner(), rebuild);
        return view;
    }

    /** Shows the current fares, with the filter selection when the filter is valid. */
    public void showTariffs() {
        TariffUtils.TariffList tariffList = tariffScreenViewModel.tariffData.getValue();
        if (tariffList == null || list == null) {
            return;
        }
        TariffFilterInfo info = tariffScreenViewModel.baseModel.filterInfo.getValue();
        list.setAdapter(new TariffListAdapter(requireActivity(), tariffList, tariffList, true,
                info != null && info.hasValidFilter ? info.tariffFilterState : null,
                new TariffItemListener(requireActivity(), getNavigator(), null, null), MainConfig.instance.getTariffListMode()));
    }

    /** The tariff of an info box: its fares are there already, only the filter configuration loads. */
    public static final class OptionTariffModel extends BaseTariffViewModel {
        public final MutableLiveData<TariffUtils.TariffList> tariffData;
        public final MutableLiveData<List<Labeled>> products = new MutableLiveData<>(Collections.<Labeled>emptyList());

        public OptionTariffModel(Context context, TariffUtils.TariffList tariffList) {
            super(context);
            tariffData = new MutableLiveData<>(tariffList);
            loadingState.setValue(true);
        }

        @Override
        public LiveData<TariffUtils.TariffList> getTariffData() {
            return tariffData;
        }

        @Override
        public LiveData<List<Labeled>> getProducts() {
            return products;
        }
    }
}
