/*
 * Static helpers for the UI layer: they look up string and drawable resources by name, turn HTML
 * into spannable text with app-specific link spans, format prices, delays and durations from
 * connection data, fill placeholders in map tile URLs, style map polygons and convert locations
 * into request objects. The class holds no state of its own; the settings-driven methods read the
 * singletons AppSettings, AppConfig, AppState and MainConfig on each call. Tile URLs pass through
 * getTileUrl, which resolves __NAME__ placeholders via resolvePlaceholders and resolveConfigValue.
 * After that, withScale and buildTileUrl or replaceTileVariables fill in the scale and the x, y
 * and z values. Price output runs from formatPrice or formatCurrency into formatCurrencyAmount.
 */
package app.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.config.AppSettings;
import format.AppUrlSpan;
import livemap.LiveMapData;
import app.spacing.UniqueFloatSequence;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.pojo.BaseHaitiLayer;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import location.LocationResult;
import app.locationsearch.LocationSearchParams;

import mapstyle.PolygonStyleTarget;
import mapstyle.PolylineStyleTarget;

import drawables.DefaultDrawable;
import drawables.SpecialDrawable;

import links.ClickableLinks;

import kotlin.text.StringsKt;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.api.PriceInfo;
import app.api.StyleProperties;
import app.api.TariffDetails;

import maps.MapOptions;

import app.preferences.AppState;

import kotlin.collections.CollectionsKt;

import java.util.Calendar;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Declares no fields, so results depend only on the arguments and on the global settings objects
 * that some methods read.
 */
public class TalnolorUiUtils {
    public static final String getResourceStringByName(Context receiver, String key, int defaultResource) {
        String string;
        // A null key skips the lookup, and getIdentifier returns 0 for an unknown name, so both
        // cases fall through to the default resource.
        int userPreferences = key != null ? receiver.getResources().getIdentifier(key, "string", receiver.getPackageName()) : 0;
        if (userPreferences != 0) {
            string = receiver.getResources().getString(userPreferences);
        } else if (defaultResource != -1) {
            string = receiver.getResources().getString(defaultResource);
        } else {
            string = null;
        }
        return string;

    }

    public static final String getResourceStringOrDefault(Context receiver, String key, String defaultValue) {
        if (key != null) {
            int userPreferences = receiver.getResources().getIdentifier(key, "string", receiver.getPackageName());
            // Boxing the id lets 0 (no such resource) become null, so defaultValue is kept for
            // unknown keys and for a null key.
            Integer resource$iv = userPreferences != 0 ? Integer.valueOf(userPreferences) : null;
            if (resource$iv != null) {
                userPreferences = resource$iv.intValue();
                String string = receiver.getResources().getString(userPreferences);
                if (string != null) {
                    defaultValue = string;
                }
            }
        }
        return defaultValue;

    }

    public static DateTime buildStopTime(Connection connection, JourneySection js, boolean departure) {
        Stop stop = departure ? js.getDepartureStop() : js.getArrivalStop();
        // Keeps the connection's calendar day and takes only the time of day from the section's
        // departure or arrival stop.
        return new DateTime(connection.getDate().getDay(), ConnectionUtils.effectiveTime(stop, departure));
    }

    public static String formatPrice(Context context, TariffDetails tariffDetail) {
        String result = null;
        if (tariffDetail != null && tariffDetail.getPrice() != null) {
            PriceInfo priceInfo = tariffDetail.getPrice();
            String currencyText = priceInfo.getPrefix();
            String currencyAreaText = priceInfo.getSuffix();
            int price = priceInfo.getAmount();
            String price_currency = priceInfo.getCurrency();
            StringBuilder prices = new StringBuilder();
            if (currencyText != null) {
                prices.append(currencyText);
                // A non-breaking space keeps the prefix on the same line as the amount.
                prices.append('\u00A0');
            }
            // The amount is skipped only when it is -1 and there is no currency; in that case the
            // result is just the prefix and/or suffix, or "" when both are null.
            if (price != -1 || price_currency != null) {
                prices.append(TalnolorUiUtils.formatCurrencyAmount(context, price, price_currency, null, 4));
            }
            if (currencyAreaText != null) {
                prices.append(currencyAreaText);
            }
            result = prices.toString();
        }
        return result;
    }

    public static final boolean containsPlaceholder(String url, String key) {
        // Accepts the three placeholder spellings that replaceVariables substitutes, $(key),
        // %(key) and {key}, matched case-sensitively.
        return StringsKt.contains(url, "$(" + key + ")", false) || StringsKt.contains(url, "%(" + key + ")", false) || StringsKt.contains(url, "{" + key + "}", false);

    }

    public static final boolean isHighDensityScreen(Context context) {
        Resources resources = context.getResources();
        // A density factor of 2 or more counts as high density; withScale then inserts "2" for the
        // scale placeholder instead of "1".
        return resources.getDisplayMetrics().density >= 2;
    }


    public static final boolean hasScalePlaceholder(String url) {
        boolean scale = TalnolorUiUtils.containsPlaceholder(url, "scale");
        return scale;
    }

    public static boolean isVisibleOverviewItem(Connection connection, int idx) {
        boolean result = true;
        if (connection.getSection(idx) instanceof IndividualSection) {
            IndividualSection is = (IndividualSection) connection.getSection(idx);
            // Extended footpath sections are hidden anywhere in the connection unless
            // SHOW_HIDDEN_FOOTWALKS is on.
            if (is.isExtended() && !AppSettings.instance.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)) {
                return false;
            }

            // The first and last sections skip the duration checks below, so apart from the
            // extended case above they are always visible.
            if (idx > 0 && idx < connection.getSectionCount() - 1) {

                int showSeconds = 0;
                int hideSeconds = 0;

                String text = "";
                if (is.getOverviewStyle().getAlternateRoute() != null) {
                    text = is.getOverviewStyle().getAlternateRoute().getShortName();
                }

                // With signet bullets enabled, a section whose alternate route has a non-empty
                // short name is shown regardless of its duration.
                if (AppSettings.instance.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_FOR_IV", false) && text != null &&
                    !"".equals(text)) {
                    return true;
                }

                // The walk threshold is held in hideSeconds and the transfer threshold in
                // showSeconds. Both default to 0, which hides nothing.
                hideSeconds = AppSettings.instance.settings.getInt("OVERVIEW_WALK_MIN_DURATION_TO_SHOW", 0);
                showSeconds = AppSettings.instance.settings.getInt("OVERVIEW_TRANSFER_MIN_DURATION_TO_SHOW", 0);

                // Hides short middle sections, for example a 90-second walk when
                // OVERVIEW_WALK_MIN_DURATION_TO_SHOW is 120. Section types other than TRANSFER and
                // WALK stay visible.
                result = !(is.getType() == TalnolorDataTypes.IVGisType.TRANSFER && is.getDuration() < showSeconds ||
                    is.getType() == TalnolorDataTypes.IVGisType.WALK && is.getDuration() < hideSeconds);

            }
        }
        return result;
    }

    public static final boolean isWebviewUri(final Context context, Uri uri) {
        // Matches only links whose scheme is the app's inter-app scheme string resource and whose
        // host is exactly "webview".
        return uri != null && (Objects.equals(uri.getScheme(), context.getString(R.string.haf_inter_app_scheme)) && Objects.equals("webview", uri.getHost()));
    }

    public static final boolean isConfigUrlSet() {
        AppConfig instance = AppConfig.current;
        // True when a ticketing web shop URL is configured as a non-empty string.
        return instance.getTicketingWebShopUrl().length() > 0;
    }

    public static final SpannableString fromHtmlWithLinks(final Context context, String text, boolean useNativeBrowser) {
        Spanned spannedFromHtml = Html.fromHtml(text);

        // Reads every span type, not only links, so bold, italic and similar HTML styling survive
        // the rebuild.
        Object[] spans = spannedFromHtml.getSpans(0, spannedFromHtml.length(), Object.class);
        String htmlString = spannedFromHtml.toString();
        SpannableString spannedForLinks = new SpannableString(htmlString);
        // Copies each span onto a fresh SpannableString at the same start and end. Non-link spans
        // are reused as they are.
        for (Object span : spans) {
            Object spanCopy = span;
            if (span instanceof URLSpan) {
                Uri uri = Uri.parse(((URLSpan) span).getURL());
                // When the native browser is wanted, an inter-app webview link is unwrapped to the
                // target in its "url" query parameter. Every other link becomes an AppUrlSpan.
                if (useNativeBrowser && isWebviewUri(context, uri)) {
                    String url = uri.getQueryParameter("url");
                    spanCopy = new URLSpan(url);
                } else {
                    spanCopy = new AppUrlSpan(uri.toString());
                }
            }
            spannedForLinks.setSpan(spanCopy, spannedFromHtml.getSpanStart(span), spannedFromHtml.getSpanEnd(span), 0);
        }
        return spannedForLinks;

    }

    public static DateTime resetSearchTimeIfNeeded(DateTime startTime) {
        // With REQUEST_NOW_SETS_NOW_MODE on, which is the default, the time is returned unchanged
        // and neither reset setting is read.
        if (AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            return startTime;
        }

        // reset the time in case the setting is set to true
        if (AppSettings.instance.getBoolean("ACTION_RESET_SEARCHTIME", false)) {
            startTime = new DateTime();
        } else if (AppSettings.instance.getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
            DateTime now = new DateTime();
            if (now.getMillis() > startTime.getMillis()) {
                startTime = now;
            }
        }
        return startTime;
    }

    public static final void setHtmlText(TextView textView, String text) {
        // A null view is ignored, so callers need not check that an optional view exists.
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        // Passes useNativeBrowser as false, so every link in the text becomes an AppUrlSpan.
        textView.setText(fromHtmlWithLinks(context, text, false));
        // The movement method makes the link spans respond to touches. The view itself is set
        // non-clickable and non-long-clickable.
        textView.setMovementMethod(ClickableLinks.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);

    }

    public static final void setLocationSearchParameters(Fragment receiver, LocationSearchParams config, String resultRequestKey, Serializable data) {
        Bundle params = new Bundle();
        params.putSerializable("LocationSearch.LocationResult", new LocationResult(resultRequestKey, data));
        params.putSerializable("LocationSearchScreen.LocationSearchConfiguration", config);
        // Replaces any existing arguments with a new Bundle. Fragment.setArguments has to be
        // called before the fragment's state is saved.
        receiver.setArguments(params);

    }


    /**
     * Searches the view tree depth-first and returns true as soon as a tagged descendant contains
     * the touch point. Otherwise the answer depends only on the view itself.
     */
    public static final boolean isTouchPassThrough(View child, MotionEvent event) {
        boolean result = false;
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child; // We know now that it is a ViewGroup so we can cast
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = viewGroup.getChildAt(i);
                // recursive call
                if (isTouchPassThrough(childView, event)) {
                    return true;
                }
            }
        }
        // Only views carrying the tag_pass_touches_through tag are tested. An untagged view with
        // no matching descendant yields false.
        if (child.getTag(R.id.tag_pass_touches_through) != null) {
            int[] coords = new int[2];
            child.getLocationOnScreen(coords);
            int l = coords[0];
            int t = coords[1];
            // Compares raw screen coordinates against the view's on-screen box with the edges
            // excluded. For a 50x40 view at (100, 200), a touch at (120, 230) is inside, while x =
            // 100 or x = 150 is not.
            boolean toHide = (int) event.getRawX() > l && (int) event.getRawX() < l + child.getWidth();
            if (toHide && (int) event.getRawY() > t && (int) event.getRawY() < t + child.getHeight()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;

    }

    public static final SpannableString strikeThrough(CharSequence text) {
        SpannableString spannable = SpannableString.valueOf(text);
        // Strikes through the whole text, from 0 to its length.
        spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), 0);
        return spannable;
    }

    public static final Class<?> loadClass(String name) {
        try {
            // Returns null instead of throwing when no class has that name.
            Class<?> foundClass = Class.forName(name);

            return foundClass;
        } catch (ClassNotFoundException cnfe) {
            return null;
        }
    }

    public static final Field findPublicField(Class<?> classObj, String name) {
        try {
            // getField finds public fields only, including inherited ones. A missing field gives
            // null.
            return classObj.getField(name);
        } catch (NoSuchFieldException nsfe) {
            return null;
        }
    }

    public static final Object getStaticFieldValue(Field field, Object classInstance) {
        try {
            // Reads with a null receiver, so only static fields give a value. Access and argument
            // errors yield null.
            return field.get(null);
        } catch (IllegalAccessException iae) {
            return null;
        } catch (IllegalArgumentException iae) {
            return null;
        }
    }

    public static final String replaceTileVariables(String url) {
        // Rewrites the $(x) and %(x) forms, and the same for y and z, into the brace form. For
        // example, "t/$(z)/%(x)/{y}" becomes "t/{z}/{x}/{y}".
        return replaceVariables(replaceVariables(replaceVariables(url, "x", "{x}"), "y", "{y}"), "z", "{z}");

    }

    public static final void applyPolygonStyle(StyleProperties style, UniqueFloatSequence unit, Context context, PolygonStyleTarget fillStyle, PolylineStyleTarget outlineStyle) {
        Number value = style.getFillColor();
        if (value != null) {
            int fillColor = value.intValue();
            Number fillOpacity = style.getFillOpacity();
            if (fillOpacity != null) {
                // The opacity is folded into the colour by GraphicUtils.applyOpacity before the
                // colour is set. A colour without an opacity is used as given.
                fillColor = GraphicUtils.applyOpacity(fillColor, fillOpacity.doubleValue());
            }
            fillStyle.setFillColor(fillColor);
        }
        value = style.getStrokeColor();
        if (value != null) {
            int strokeColor = value.intValue();
            Number strokeOpacity = style.getStrokeOpacity();
            if (strokeOpacity != null) {
                strokeColor = GraphicUtils.applyOpacity(strokeColor, strokeOpacity.doubleValue());
            }
            // The stroke colour and width go to both targets, so the polygon border and the
            // separate outline match.
            fillStyle.setStrokeColor(strokeColor);
            outlineStyle.setStrokeColor(strokeColor);
        }
        value = style.getStrokeWidth();
        if (value != null) {
            // The stroke width is given in dp and is converted to pixels for the current display.
            float strokeWidth = AppUtils.dpToPx(context, value.intValue());
            fillStyle.setStrokeWidth(strokeWidth);
            outlineStyle.setStrokeWidth(strokeWidth);
        }
        Integer zIndex = style.getZIndex();
        // A single value from the sequence, based on the style's z-index or 0 when none is set, is
        // shared by fill and outline so that both draw on the same layer.
        float calculatedZIndex = unit.nextValue(zIndex != null ? zIndex.intValue() : 0);
        fillStyle.setZIndex(calculatedZIndex);
        outlineStyle.setZIndex(calculatedZIndex);


    }

    public static final String asHref(String text, String url) {
        String result = null;
        // A null url returns the text unchanged. Otherwise the text is wrapped in an anchor whose
        // href is the url, with neither value escaped.
        if (url != null) {
            result = "<a href=\"" + url + "\">" + text + "</a>";
            if (result != null) {
                text = result;
            }
        }
        return text;
    }

    public static final Long parseTimestamp(String timestamp) {
        Long millis = null;
        if (timestamp != null) {
            try {
                // Any parse failure is swallowed, so both malformed input and null give a null
                // result.
                millis = DateTime.parseIso(timestamp).getMillis();
            } catch (Exception e) {
            }
        }
        return millis;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            // Thrown without a message; callers get no description of which condition failed.
            throw new IllegalArgumentException();
        }
    }

    public static final SpannableString colorText(CharSequence text, Context context, int color) {
        // The color argument is a colour resource id, resolved here to an ARGB value.
        int color2 = context.getColor(color);

        SpannableString spannable = SpannableString.valueOf(text);
        // The value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge later
        // does not take the colour.
        spannable.setSpan(new ForegroundColorSpan(color2), 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Compare two Strings using locale-specific keys, treating null as "---"
     *
     * @return a negative integer, zero, or a positive integer as the first string
     * is less than, equal to, or greater than the second string.
     */
    public static final int compareLocalized(String first, String second) {
        // Uses the default locale's collation rules, so the order follows the device language.
        Collator collator = Collator.getInstance();
        // At SECONDARY strength, accent differences count but letter case does not.
        collator.setStrength(Collator.SECONDARY);
        String valueOne = first != null ? first : "---";
        String valueTwo = second != null ? second : "---";
        return collator.compare(valueOne, valueTwo);

    }

    public static DateTime parseHttpDate(String string) {
        DateTime result = null;

        if (string != null && string.length() != 0) {
            // Rewrites the zone names Z, UT and GMT to "+0000" so the RFC 822 zone pattern Z can
            // parse them. A trailing "GMT" therefore becomes "+0000".
            string = string.replace("Z", "+0000").replace("UT", "+0000").replace("GMT", "+0000");

            // Locale.ENGLISH is needed so English day and month abbreviations parse on devices in
            // any language.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

            try {
                Date date = sdf.parse(string);
                if (date != null) {
                    DateTime tempTime = new DateTime(date);
                    // 14 is the milliseconds field
                    tempTime.setField(Calendar.MILLISECOND, 0);
                    result = tempTime;
                }
            } catch (Exception e) {
            }
        }

        return result;

    }

    public static Drawable getDrawableByName(Context context, String drawableName) {

        if (drawableName != null) {
            // The name "C" is handled before the resource lookup and returns a SpecialDrawable.
            if (drawableName.equals("C")) {
                return new SpecialDrawable(context);
            }

            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

            if (resId > 0) {
                return context.getDrawable(resId);
            }
        }
        // A null name or an unknown resource name falls back to a DefaultDrawable, so the result
        // is never null.
        return new DefaultDrawable(context);


    }

    public static final CharSequence boldText(CharSequence text) {
        SpannableString spannable = SpannableString.valueOf(text);
        // StyleSpan(1) is Typeface.BOLD, applied to the whole text with exclusive edges (33).
        spannable.setSpan(new StyleSpan(1), 0, spannable.length(), 33);
        return spannable;
    }

    public static final String resolvePlaceholders(String text) {
        // Matches names wrapped in double underscores, made of alphanumeric parts joined by single
        // underscores. For example, "__BASE_HAITI__/t" captures BASE_HAITI.
        kotlin.sequences.Sequence<kotlin.text.MatchResult> allMatches = new kotlin.text.Regex("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__").findAll(text, 0);
        String result = text;
        java.util.Iterator<kotlin.text.MatchResult> matchIterator = allMatches.iterator();
        while (matchIterator.hasNext()) {
            kotlin.text.MatchResult matches = matchIterator.next();
            String orNull = CollectionsKt.getOrNull(matches.getGroupValues(), 1);
            String resolvedVal = null;
            if (orNull != null) {
                resolvedVal = resolveConfigValue(orNull);
            }
            if (resolvedVal != null) {
                // Replaces every occurrence of the matched token. Matches come from the original
                // text, so a substituted value is not scanned again. Tokens that cannot be
                // resolved stay in the text.
                result = StringsKt.replace(result, matches.getValue(), resolvedVal, false);
            }
        }
        return result;

    }

    public static final String replaceWithInt(String url, String variableName, int variable) {
        return replaceVariables(url, variableName, String.valueOf(variable));
    }

    public static final String replaceVariables(String text, String variableName, String variable) {
        // Applies all three placeholder spellings in turn, case-sensitively and for every
        // occurrence. Text with no placeholder comes back unchanged.
        String afterDollar = StringsKt.replace(text, "$(" + variableName + ')', variable, false);
        String afterPercent = StringsKt.replace(afterDollar, "%(" + variableName + ')', variable, false);
        String result = StringsKt.replace(afterPercent, '{' + variableName + '}', variable, false);
        return result;

    }

    public static final String withScale(String url, boolean highDensity) {
        String attr_str = "scale";
        String result;
        if (highDensity) {
            result = "2";
        } else {
            result = "1";
        }
        return replaceVariables(url, attr_str, result);
    }

    public static final String buildTileUrl(String url, int x, int y, int z) {
        // Fills the tile coordinates. For example, "t/{z}/{x}/{y}" with x = 3, y = 5 and z = 4
        // gives "t/4/3/5".
        return replaceWithInt(replaceWithInt(replaceWithInt(url, "x", x), "y", y), "z", z);
    }

    public static final String getTileUrl(BaseHaitiLayer layer, boolean forSearchMarker) {
        String url;
        url = null;
        // The retina URL is chosen for search markers. A missing URL yields "", and otherwise its
        // __NAME__ placeholders are resolved.
        url = forSearchMarker ? layer.getRetinaUrl() : layer.getUrl();
        return url != null ? TalnolorUiUtils.resolvePlaceholders(url) : "";

    }

    public static final Spanned fromHtmlCompat(String html) {
        Spanned spanned = null;
        // From API 24 on, flag 0 selects Html.FROM_HTML_MODE_LEGACY, which gives the same output
        // as the one-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(html, 0);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }

    /**
     * Note the argument order (end, then start). Returns the longest run beginning at start whose
     * characters are all digits, or all non-digits like the first one, stopping before end. For
     * "ab12c" with start 2 and end 5, the result is "12". The start index must be valid for str.
     */
    public static final String readChunk(String str, int end, int start) {

        StringBuilder chunk = new StringBuilder();
        char firstChar = str.charAt(start);
        chunk.append(firstChar);
        int i = start + 1;
        if (TalnolorUiUtils.isDigit(firstChar)) {
            while (i < end) {
                char c = str.charAt(i);
                if (!TalnolorUiUtils.isDigit(c)) {
                    break;
                }
                chunk.append(c);
                i++;
            }
        } else {
            while (i < end) {
                char c = str.charAt(i);
                if (TalnolorUiUtils.isDigit(c)) {

                    break;
                }

                chunk.append(c);
                i++;

            }
        }
        String stringValue = chunk.toString();
        return stringValue;

    }

    public static final boolean isDigit(char c) {
        // Counts only the ASCII digits '0' to '9'.
        return '0' <= c && '9' >= c;

    }

    public static final String nullToEmpty(String text) {
        return text != null ? text : "";
    }

    public static final String resolveConfigValue(String key) {
        // Runtime values in AppState take precedence over the static MainConfig properties.
        String prefValue = AppState.getInstance().values.get(key);
        if (prefValue == null) {
            prefValue = MainConfig.instance.properties.getString(key, null);
        }
        if (prefValue != null) {
            return prefValue;
        } else {
            // fall back to the base key for known hosts
            switch (key.hashCode()) {
                case 68502757:
                    if (key.equals("HAITI")) {
                        key = "BASE_HAITI";
                        break;
                    }
                    key = null;
                    break;
                case 757055705:
                    if (key.equals("GISHOST")) {
                        key = "BASE_GISHOST";
                        break;
                    }
                    key = null;
                    break;
                default:
                    key = null;
                    break;
            }
        }

        if (key != null) {
            String result = resolveConfigValue(key);
            return result;
        } else {
            return null;
        }
    }

    public static int getDelay(Connection cn, int idx, boolean dep) {
        JourneySection js = cn.getSection(idx);
        // A missing section counts as no delay.
        if (js == null) return 0;

        int timeSchedule = dep
            ? js.getDepartureStop().getDepartureTime()
            : js.getArrivalStop().getArrivalTime();
        int timeActual = TalnolorUiUtils.getRealtimeTime(cn, idx, dep);

        // When no realtime time exists, getRealtimeTime returns the scheduled time, so both
        // arguments are the same time.
        return ConnectionUtils.minutesBetween(timeActual, timeSchedule);
    }

    public static int getRealtimeTime(Connection cn, int idx, boolean dep) {
        JourneySection js = cn.getSection(idx);
        Stop st = dep ? js.getDepartureStop() : js.getArrivalStop();
        int time = -1;
        // Realtime times are read only when the connection is marked IS_ALTERNATIVE.
        if (cn.getAlternatives() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE) {
            time = dep ? st.getRtDepartureTime() : st.getRtArrivalTime();
        }
        // A negative value means there is no realtime time, so the planned time is used.
        if (time < 0) {
            time = dep ? st.getDepartureTime() : st.getArrivalTime();
        }
        return time;
    }


    public static String formatCurrency(Context context, PriceInfo priceInfo) {
        if (priceInfo != null) {
            int price = priceInfo.getAmount();
            String currency = priceInfo.getCurrency();
            // Flag 4 asks for the currency-specific resource format in formatCurrencyAmount. A
            // null price gives "".
            return formatCurrencyAmount(context, price, currency, null, 4);
        }
        return "";
    }

    public static String formatCurrencyAmount(Context context, int amount, String tariffCurrency, String currentCurrency, int flags) {
        String prefix;
        // Bit 4 selects the "haf_currency_" resource prefix used to look up a format string per
        // currency.
        if ((flags & 4) != 0) {
            prefix = "haf_currency_";
        } else {
            prefix = null;
        }

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);

        String priceText = "";

        if (amount >= 0) {
            // The amount is in hundredths and is shown with at least two decimals in the default
            // locale; 1250 becomes 12.50 or 12,50. A negative amount leaves the text empty.
            priceText = numberFormat.format(Float.valueOf(amount / 100F));
        }

        if (tariffCurrency != null) {

            try {
                String currencyUpperCaseUpper = tariffCurrency.toUpperCase(Locale.ROOT);
                String resourceIdentifier = prefix + currencyUpperCaseUpper;
                // Looks up a string such as haf_currency_EUR, using the upper-cased code. Its
                // format argument receives the formatted number.
                int resource = context.getResources().getIdentifier(resourceIdentifier, "string", context.getPackageName());

                if (resource != 0) {
                    String priceString = context.getString(resource, priceText);
                    return priceString;
                }
            } catch (Throwable ignored) {
            }

            // Without a matching resource, the currency code is appended as given, for example
            // "12.50 eur". An empty amount gives " eur".
            priceText += " " + tariffCurrency;

        }
        return priceText;
    }

    public static HCILocation toHciLocation(Location location) {
        if (location == null) {
            return null;
        }
        HCILocation wl = new HCILocation();
        // Checked in order: a location with a remote id is sent only by its ids, and a location
        // with a country becomes a wildcard station search named "*".
        if (location.getRemoteId() != null) {
            wl.setLid(location.getRemoteId());
            wl.setEteId(location.createKey());
            return wl;
        }
        if (location.getCountry() != null) {
            wl.setName("*");
            wl.setType(HCILocationType.S);
            return wl;
        }
        wl.setName(location.getOriginalName());
        HCILocationType mappedType;
        // Unlisted type codes, including 5 to 7, map to ALL.
        switch (location.getType()) {
            case 0:
                mappedType = HCILocationType.ALL;
                break;
            case 1:
                mappedType = HCILocationType.S;
                break;
            case 2:
                mappedType = HCILocationType.A;
                break;
            case 3:
                mappedType = HCILocationType.P;
                break;
            case 4:
                mappedType = HCILocationType.C;
                break;
            case 8:
                mappedType = HCILocationType.HL;
                break;
            case 9:
                mappedType = HCILocationType.MCP;
                break;
            default:
                mappedType = HCILocationType.ALL;
                break;
        }
        wl.setType(mappedType);
        // (0, 0) counts as no coordinate, so no coordinate object is attached.
        if (location.getX() != 0 || location.getY() != 0) {
            HCICoord crd = new HCICoord();
            crd.setX(location.getX());
            crd.setY(location.getY());
            wl.setCrd(crd);
        }
        // A station number of 0 means none, and then no external id is set.
        if (location.getStationNumber() != 0) {
            wl.setExtId(String.valueOf(location.getStationNumber()));
        }
        return wl;
    }

    public static int countVisibleItems(Connection cn) {
        int cnt = 0;
        for (int i = 0; i < cn.getSectionCount(); i++) {
            // Uses the same rules as the overview list, so the count matches the number of rows
            // shown.
            if (isVisibleOverviewItem(cn, i)) {
                cnt++;
            }
        }
        return cnt;
    }

    public static int getTravelDuration(Connection cn) {
        // Adjusts the planned duration by the realtime shifts at both ends. With 60 minutes
        // planned, a first departure 5 minutes late and a last arrival 8 minutes late, the result
        // is 60 - 5 + 8 = 63.
        int res = ConnectionUtils.toMinutes(cn.getDuration()) - getDelay(cn, 0, true);
        res += getDelay(cn, cn.getSectionCount() - 1, false);
        return res;

    }


    public static MapData createMapData(Context context, IndividualSection individual, MapOptions mapOptions) {
        MapData map = new LiveMapData(context, individual, mapOptions);
        // Data is loaded before the map data is returned to the caller.
        map.load();
        return map;

    }

    /** "name (short name)", or the name alone. */
    public static String formatName(String name, String shortName) {
        // For example, ("Central", "C") gives "Central (C)". A null or empty short name, or one
        // equal to the name, returns the name alone.
        return shortName == null || shortName.isEmpty() || shortName.equals(name) ? name : name + " (" + shortName + ")";
    }

    /** Sets the text (which may hold simple HTML) on the view. */
    public static void applyText(android.widget.TextView view, String text) {
        // A null text clears the view. Otherwise the text is parsed in legacy HTML mode, without
        // the link rewriting that setHtmlText applies.
        view.setText(text == null ? null : androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
