/*
 * Ties the app configuration to an Android Context, so defaults and option maps can come from
 * packaged resources. The constructor clears the inherited group and option caches and reads the
 * four product bit masks from integer resources. On first request, connection groups and
 * connection options are built lazily from raw JSON resources and cached. Getters that read
 * settings use keys from the inherited preference store. Every resource access goes through
 * getResources, which needs a non-null context.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import app.journey.ErrorMessages;
import app.optionsjson.RequestOptionMapDeserializer;
import app.preferences.AppState;
import app.preferences.PreferenceStore;
import app.urls.UrlFormatter;
import jsonparse.ParseException;
import jsonparse.Parser;
import jsonparse.ParserBuilder;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfig extends MainConfig {

    /**
     * Process-wide handle to the active configuration; the annotation silences the lint warning
     * about holding a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppConfig current;
    /**
     * Source of resources and of the system 24-hour preference; when it is null, every resource
     * lookup throws through getResources.
     */
    public final Context context;

    public AppConfig(Context context, PreferenceStore settings) {
        super(settings);

        this.context = context;

        // Nulling both caches makes getConnectionGroupConfigurations and getConnectionOptions
        // build them from resources on first use, instead of keeping any value set by the
        // superclass constructor.
        connectionGroups = null;
        connectionOptions = null;
        // Each product mask is read once, at construction, from an integer resource.
        connectionProductBits = getResources().getInteger(R.integer.haf_default_connection_request_product_bits);
        stationTableProductBits = getResources().getInteger(R.integer.haf_default_stationtable_request_product_bits);
        trainSearchProductBits = getResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
        additionalProductBits = getResources().getInteger(R.integer.haf_additional_product_bits);
    }

    /**
     * Merges the options of the raw resource named {@code resPrefix + "_" + countryCode} into
     * {@code options}, if such a resource exists.
     *
     * @param options     The map to be extended.
     * @param resPrefix   The prefix of the resource name.
     * @param countryCode The suffix of the resource name.
     */
    public final void mergeOptionsFromResource(final RequestOptionMap options, final String resPrefix, final String countryCode) {
        // getIdentifier with null type and package needs a fully qualified name, so resPrefix must
        // be a full resource name such as pkg:raw/base, giving pkg:raw/base_de for code de; an
        // unknown name yields 0, which parseRequestOptions turns into null, so the merge is
        // skipped.
        RequestOptionMap defaultOptions = parseRequestOptions(getResources().getIdentifier(
                resPrefix + "_" + countryCode, null, null));
        if (defaultOptions != null) {
            options.putAll(defaultOptions);
        }
    }

    /**
     * Returns null for a zero id, an unreadable resource or unparsable JSON, and logs the last two
     * cases; callers must check for null.
     */
    public final RequestOptionMap parseRequestOptions(final int resId) {
        if (resId == 0) {
            return null;
        }
        // try-with-resources closes the reader, and with it the raw stream, on success and on
        // failure.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(resId))) {
            ParserBuilder builder = new ParserBuilder();
            // The top-level map type is built through this registered adapter rather than by the
            // parser's default mapping.
            builder.registerAdapter(RequestOptionMap.class, new RequestOptionMapDeserializer(null));
            return builder.build().parse(reader, RequestOptionMap.class);
        } catch (IOException | ParseException e) {
            Log.e("RequestOptions", "could not parse available options", e);
            return null;
        }
    }

    /**
     * Throws rather than returning null when no context was supplied, so a missing context shows
     * up at the first resource lookup.
     */
    public final Resources getResources() {
        if (context == null) {
            throw new IllegalStateException("Context must be set for accessing Resources");
        }
        return context.getResources();
    }

    public boolean isRequestExpandingMap() {
        return getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    @Override
    public boolean is24HourClock() {
        // The 12_HOURS_TIME key is either AUTO, which follows the device's clock setting, or a
        // tri-state boolean where true means 12-hour; the result is negated, so an unset key gives
        // a 24-hour clock.
        if (settings.get("12_HOURS_TIME", "").equals("AUTO")) {
            return DateFormat.is24HourFormat(context);
        } else {
            return !getBoolean("12_HOURS_TIME", false);
        }
    }

    @Override
    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        // With server-info groups enabled, each call replaces the cached value with the one held
        // in AppState; if that is null, the bundled-resource fallback below runs.
        if (getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
            connectionGroups = AppState.getInstance().connectionGroups;
        }

        // Fallback: parse the bundled group configuration and set up its default selection groups;
        // an IO or parse failure is logged and leaves groupConfig null.
        if (connectionGroups == null) {
            ConnectionGroupConfigurations groupConfig = null;
            try (Reader reader = new InputStreamReader(getResources().openRawResource(de.talnolor.android.R.raw.haf_connection_group_config))) {
                groupConfig = new Parser().parse(reader, ConnectionGroupConfigurations.class);
                if (groupConfig != null)
                    groupConfig.setupDefaultSelectionGroups();
            } catch (IOException | ParseException e) {
                Log.e("Cluster", "invalid or missing offline group configuration", e);

            }
            connectionGroups = groupConfig;
        }
        // Null here means neither AppState nor the bundled resource produced a configuration, and
        // that is treated as fatal.
        if (connectionGroups == null) {
            throw new IllegalStateException("missing cluster configuration");
        }
        return connectionGroups;
    }

    @Override
    public RequestOptionMap getConnectionOptions() {
        // Built once and cached; later calls return the same instance, even when it is the empty
        // map left by a failed parse.
        if (connectionOptions == null) {
            final RequestOptionMap result;
            final RequestOptionMap defaultOptions = parseRequestOptions(de.talnolor.android.R.raw.haf_connection_options);
            if (defaultOptions == null) {
                result = new RequestOptionMap();
            } else {
                // The base resource's fully qualified name is the prefix for country variants:
                // with codes [de, at], the resources base_de and base_at are merged, then
                // base_de_at from the codes joined with _.
                final String defaultOptionsIdName = getResources().getResourceName(de.talnolor.android.R.raw.haf_connection_options);
                final String[] countryCodes = AppUtils.getCountryCodes();
                for (String countryCode : countryCodes) {
                    mergeOptionsFromResource(defaultOptions, defaultOptionsIdName, countryCode);
                }
                // The combined-code resource is tried only when there are two or more country
                // codes.
                if (countryCodes.length > 1) {
                    mergeOptionsFromResource(defaultOptions, defaultOptionsIdName, ErrorMessages.join(countryCodes, "_"));
                }
                defaultOptions.optimize();
                result = defaultOptions;
            }
            connectionOptions = result;
        }
        return connectionOptions;
    }

    /**
     * Reads the colon-separated HOME_MODULE list, where an absent key gives one empty element.
     * With the debug override flag set, modules named in HOME_MODULE_TABLET_BLACKLIST are dropped
     * and the original order is kept.
     */
    public String[] getHomeModules() {
        final String[] result = getStringArray("HOME_MODULE", "");
        if (AppUtils.isDebugOverride) {
            // The blacklist comes from the static current configuration, not from this instance,
            // so current must be set before this runs.
            final List<String> blacklistItems = Arrays.asList(AppConfig.current.getStringArray("HOME_MODULE_TABLET_BLACKLIST", ""));
            final ArrayList<String> tmpModules = new ArrayList<>();
            for (final String module : result) {
                if (!blacklistItems.contains(module)) {
                    tmpModules.add(module);
                }
            }
            return tmpModules.toArray(new String[0]);
        }
        return result;
    }

    public String getTicketingWebShopUrl() {
        // An absent key passes an empty string to the formatter.
        return UrlFormatter.format(context, settings.get("TICKETING_WEB_SHOP_URL", ""));
    }

    public String getWhatsNewId() {
        return settings.get("WHATS_NEW_ID", null);
    }

    public String getWhatsNewUrl() {
        // Replaces the <VERSION_NAME> placeholder with the app's version name and formats the
        // result; when either the URL or the version name is empty, the raw setting, which may be
        // null, is returned unformatted.
        String whatsNewUrl = settings.get("WHATS_NEW_URL", null);
        String versionName = AppUtils.getTalnolorVersionName(false);
        if (!TextUtils.isEmpty(whatsNewUrl) && !TextUtils.isEmpty(versionName)) {
            String replaceUrl = whatsNewUrl.replace("<VERSION_NAME>", versionName);
            return UrlFormatter.format(context, replaceUrl);
        } else {
            return whatsNewUrl;
        }
    }

    public boolean isOptionsUpdateImmediately() {
        return getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false);
    }
}
