package app.talnolor.hci;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.util.Locale;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.request.JourneyRequestBuilder;
import auth.AuthConfig;

/**
 * The header values of the app's HCI requests, from the settings: HCI_AUTH_TYPE/HCI_AUTH_AID/
 * HCI_AUTH_HASH, HCI_CLIENT_ID, HCI_EXTENSION and the HCI_ECO/HCI_PASSLIST/HCI_TARIFF switches.
 * The method names are the ones the request builders' callers use for the builder's auth, context
 * and client arguments.
 */
public final class HciConfig {
    private HciConfig() {
    }

    /** The builder's auth argument. */
    public static AuthConfig getClient() {
        MainConfig config = MainConfig.instance;
        return new AuthConfig(config.properties.getString("HCI_AUTH_TYPE", "AID"),
                config.properties.getString("HCI_AUTH_AID", ""), config.properties.getString("HCI_AUTH_HASH", null));
    }

    /** The builder's service context argument. */
    public static ServiceContext getAuth() {
        MainConfig config = MainConfig.instance;
        return new ServiceContext(config.properties.getString("HCI_EXTENSION", null), config.getBoolean("HCI_ECO", false),
                config.getBoolean("HCI_PASSLIST", true), config.getBoolean("HCI_TARIFF", false));
    }

    /** The builder's client argument. */
    public static ClientInfo getExtension(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            // no package info: the version stays empty
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ClientInfo(MainConfig.instance.properties.getString("HCI_CLIENT_ID", "TALNOLOR"),
                context.getString(de.talnolor.common.R.string.app_name), "Android", Locale.getDefault().getLanguage(), version,
                new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }

    public static JourneyRequestBuilder createRequestBuilder(Context context) {
        return new JourneyRequestBuilder(AppUtils.getHciVersion(), context.getString(R.string.haf_config_language_key3),
                getClient(), getAuth(), getExtension(context), 1);
    }
}
