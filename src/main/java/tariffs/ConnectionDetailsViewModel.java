/*
 * Keeps one LiveData pair of tariff overview and tariff groups, set through setTariffResult, and
 * derives the other values from it with Transformations.map. The overview gives three links, their
 * visibility flags, whether the fare list shows, and the no-tariff note. The groups give the
 * infobox visibility. Mapped values only update while observed, so getTariffLink reads the pair
 * directly instead of a derived LiveData.
 */
package tariffs;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffUtils;

import java.util.List;

import kotlin.Pair;

/**
 * The tariff part of the details screen: the tariff overview (TariffUtils.TariffList) and the
 * tariff groups of the shown connection, and the links and visibilities derived from them.
 */
public class ConnectionDetailsViewModel extends AndroidViewModel {

    /**
     * Starts as a pair of two nulls, so before any result every mapped link is null, every flag is
     * false and the note is null.
     */
    public final MutableLiveData<Pair<TariffUtils.TariffList, List>> tariffData = new MutableLiveData<>(new Pair<TariffUtils.TariffList, List>(null, null));

    public final LiveData<TariffUtils.TariffList> overviewTariffs = Transformations.map(tariffData, new Function<Pair<TariffUtils.TariffList, List>, TariffUtils.TariffList>() {
        @Override
        public TariffUtils.TariffList apply(Pair<TariffUtils.TariffList, List> input) {
            return input.getFirst();
        }
    });
    public final LiveData<List> infoboxGroups = Transformations.map(tariffData, new Function<Pair<TariffUtils.TariffList, List>, List>() {
        @Override
        public List apply(Pair<TariffUtils.TariffList, List> input) {
            return input.getSecond();
        }
    });

    /**
     * These fields must stay after overviewTariffs, because field initialisers run top to bottom
     * and link maps over that field. Index 0 picks mainLink, 1 secondaryLink, and any other value
     * tertiaryLink.
     */
    public final LiveData<ExternalLink> tariffOverview = link(0);
    public final LiveData<ExternalLink> externalContent = link(1);
    public final LiveData<ExternalLink> stickyContent = link(2);

    public final LiveData<Boolean> tariffOverviewVisible = present(tariffOverview);
    public final LiveData<Boolean> externalContentVisible = present(externalContent);
    public final LiveData<Boolean> stickyVisible = present(stickyContent);
    /**
     * The enabled flags are the same LiveData objects as the visibility flags, so a shown link is
     * always enabled.
     */
    public final LiveData<Boolean> tariffOverviewEnabled = tariffOverviewVisible;
    public final LiveData<Boolean> externalContentEnabled = externalContentVisible;
    public final LiveData<Boolean> stickyEnabled = stickyVisible;

    public final LiveData<Boolean> overviewListVisible = Transformations.map(overviewTariffs, new Function<TariffUtils.TariffList, Boolean>() {
        @Override
        public Boolean apply(TariffUtils.TariffList input) {
            // An overview without fares hides the list, the same as having no overview.
            return input != null && input.hasFares;
        }
    });
    public final LiveData<Boolean> infoboxVisible = Transformations.map(infoboxGroups, new Function<List, Boolean>() {
        @Override
        public Boolean apply(List input) {
            return input != null && !input.isEmpty();
        }
    });

    /** The note under the tariffs: shown when the overview says there is no tariff. */
    public final LiveData<CharSequence> noteText = Transformations.map(overviewTariffs, new Function<TariffUtils.TariffList, CharSequence>() {
        @Override
        public CharSequence apply(TariffUtils.TariffList input) {
            // The note is null when there is no overview or its showNoTariffNote flag is false.
            return input != null && input.showNoTariffNote ? getApplication().getString(de.talnolor.common.R.string.haf_tariff_no_tariff_note) : null;
        }
    });

    public ConnectionDetailsViewModel(Application application) {
        super(application);
    }

    public void setTariffResult(TariffUtils.TariffList overview, List groups) {
        tariffData.setValue(new Pair<TariffUtils.TariffList, List>(overview, groups));
    }

    /** The link of the tariff quick action, or null. */
    public ExternalLink getTariffLink() {
        // tariffData always holds a pair, since it starts with one and setTariffResult only sets
        // new pairs. Only the pair's first element can be null.
        TariffUtils.TariffList list = tariffData.getValue().getFirst();
        return list == null ? null : list.extraLink;
    }

    public final LiveData<ExternalLink> link(final int which) {
        // Each call creates a new mapped LiveData. The three link fields each hold their own.
        return Transformations.map(overviewTariffs, new Function<TariffUtils.TariffList, ExternalLink>() {
            @Override
            public ExternalLink apply(TariffUtils.TariffList input) {
                if (input == null) {
                    return null;
                }
                return which == 0 ? input.mainLink : which == 1 ? input.secondaryLink : input.tertiaryLink;
            }
        });
    }

    public static LiveData<Boolean> present(LiveData<ExternalLink> link) {
        return Transformations.map(link, new Function<ExternalLink, Boolean>() {
            @Override
            public Boolean apply(ExternalLink input) {
                // A link counts as present exactly when it is non-null.
                return input != null;
            }
        });
    }
}
