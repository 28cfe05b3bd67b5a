package de.talnolor.tariff;

import android.app.Activity;

import de.talnolor.app.MainConfig;
import de.talnolor.app.Navigator;

/**
 * The adapter of a tariff overview (TariffUtils.TariffList): one row per fare.
 */
public final class TariffAdapterFactory {

    private TariffAdapterFactory() {
    }

    public static TariffAdapter createAdapter(Activity activity, Navigator navigator, TariffUtils.TariffList tariffList, boolean headersEnabled,
                                              Object filter, MainConfig.TariffListMode listMode) {
        TariffAdapter adapter = new TariffAdapter(activity, new TariffItemListener(activity, navigator, null, null));
        adapter.setTariffs(tariffList == null ? null : tariffList.fares, null);
        return adapter;
    }
}
