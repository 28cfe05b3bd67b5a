package app.request;

import app.util.NullChecks;

import de.talnolor.app.MainConfig;

import app.preferences.PreferenceStore;
import app.prefs.PreferenceStores;

import app.api.DateTime;

import kotlin.jvm.functions.Function1;

/**
 * Holds a RequestParams object. All changes need to be made using this class.
 *
 * By default it calls onParamsChanged whenever the requestParams change, so subclasses
 * can observe the params by overwriting this method.
 */
public abstract class RequestParamsController<T extends RequestParams> extends RequestParamsHolder<T>
{
    public final PreferenceStore preferences;
    public final String keyPrefix;

    public RequestParamsController(T initialValue, Function1<? super T, ? extends T> transformer, String rpClassName)
    {
        super(initialValue, transformer);
        // The key prefix is always "rp". rpClassName only selects the preferences store.
        this.keyPrefix = "rp";
        this.preferences = PreferenceStores.getStore(rpClassName);
    }

    @Override
    public final void onChanged(T value)
    {
        NullChecks.throwNpeIfNullParam(value, "value");
        onParamsChanged(value);
    }

    /**
     * Should be overwritten if a specific action is required to be done when this objects params
     * change.
     *
     * @param value the new parameters that are set
     */
    public abstract void onParamsChanged(T value);

    /**
     * Updates the request time of the given params according to the configuration.
     * Params without a request time stay unchanged.
     *
     * @param value any changed/loaded request params
     */
    public final void applyDefaultTime(T value)
    {
        // Params in now mode, with a null time, are left unchanged.
        if (value.requestTime == null) {
            return;
        }

        DateTime now = new DateTime();

        // With REQUEST_NOW_SETS_NOW_MODE (default true), every timed request is switched to now
        // mode.
        if (getConfig().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            value.setRequestTimeChecked(null, false); // sets to now mode
        } else if (getConfig().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)
                || getConfig().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)
                && (value.requestTime != null ? value.requestTime.getMinutes() : 0) < now.getMinutes()) {
            value.setRequestTimeChecked(now, false);
        }
    }

    public final MainConfig getConfig()
    {
        // Throws a NullPointerException when no app config is set.
        MainConfig instance = MainConfig.AppConfig;
        NullChecks.throwNpeIfNull(instance, "MainConfig.getInstance()");
        return instance;
    }

}
