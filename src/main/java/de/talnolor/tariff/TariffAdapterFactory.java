package de.talnolor.tariff;

import android.app.Activity;

import de.talnolor.app.MainConfig;
import de.talnolor.app.Navigator;

/**
 * Builds the fare list adapter of a tariff list; its ticket and info links open with the
 * activity and navigator.
 */
public final class TariffAdapterFactory {

    private TariffAdapterFactory() {
    }

    /**
     * The list's own messages are its header and footer messages (shown when headersEnabled).
     */
    public static TariffListAdapter createAdapter(Activity activity, Navigator navigator, TariffUtils.TariffList tariffList,
                                                  boolean headersEnabled, filter.TariffFilter filter, MainConfig.TariffListMode listMode) {
        return new TariffListAdapter(activity, tariffList, tariffList, headersEnabled, filter,
                new TariffItemListener(activity, navigator, null, null), listMode);
    }
}
