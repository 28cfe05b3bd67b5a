/*
 * Shows a line web page and keeps its push subscriptions in step with it. Deep links for
 * subscribing or unsubscribing start background tasks on a PushAboService, and a consent dialog
 * comes first if the user has not yet agreed to push. The service answers through
 * PushServiceCallback. It runs JavaScript in the page, or, once subscriptions load, builds an
 * encoded list of subscribed lines with optional weekday and time filters and reloads the page.
 * The page reads that list back through the JsBridge. onAttach creates the push service that later
 * deep links and onResume rely on.
 */
package app.minefen;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.MainConfig;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.MineFenSubscription;

import dialogs.ConfirmDialog;

import app.journey.ErrorMessages;

import app.push2.PushPreferences;

import app.push.AboList;
import app.push.PushAboService;
import app.push.PushTask;
import app.push.WeekdaySchedule;

import tasks.SubscribeTask;

import web.ConnectionUiUpdater;
import web.WebScreen;
import web.WebScreenTask;

public class LineWebViewScreen extends WebScreen {

    /**
     * Created once in onAttach with this screen's callback and kept across later attaches.
     */
    public PushAboService pushManager;
    /**
     * Starts true so the first resume with user agreement loads subscriptions. That load clears
     * it, and only a resume without agreement sets it back to true.
     */
    public boolean pushRegistered = true;
    /**
     * Read from the arguments in onCreate and may be null.
     */
    public String subscriptionId = null;
    /**
     * Stays empty until subscriptions load. JsBridge hands it to the page exactly as stored.
     */
    public String subscribedLinesParam = "";

    /**
     * Creates a new instance of this screen.
     *
     * @param url            the page to show
     * @param title          the screen title
     * @param subscriptionId the line push subscription id
     */
    public static LineWebViewScreen newInstance(String url, String title, @Nullable String subscriptionId) {
        final Bundle args = new Bundle();
        args.putString("de.talnolor.framework.WebViewScreen.URL", url);
        args.putString("de.talnolor.framework.WebViewScreen.TITLE", title);
        args.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true);
        // Stored even when null; onCreate reads it back under the same key.
        args.putString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID", subscriptionId);

        LineWebViewScreen screen = new LineWebViewScreen();
        screen.setArguments(args);
        return screen;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void refreshSubscriptions() {
        // mode 0 reloads the subscription
        new Thread(new PushTask(pushManager, subscriptionId, 0)).start();
    }

    @Override
    public boolean handleDeepLink(String uri) {
        // Subscribe and unsubscribe links have the form <scheme>://subscribe?id=... and
        // <scheme>://unsubscribe?id=..., with the scheme taken from resources.
        String schemProtocol = requireContext().getString(de.talnolor.R.string.haf_inter_app_scheme);

        String subArg = "://subscribe?id=";
        if (uri.startsWith(schemProtocol + subArg)) {
            // Example: "<scheme>://subscribe?id=ABC%24xyz" gives the raw id "ABC%24xyz". Decoding
            // turns it into "ABC$xyz", and the split gives id "ABC" and suffix "xyz".
            String id = uri.substring((schemProtocol + subArg).length());
            String suffix = null;

            // Decoding happens before the split, so an encoded '$' (%24) also acts as the
            // delimiter here.
            id = Uri.decode(id);

            int delim;
            // Only the first '$' splits, so any later '$' stays in the suffix. With no '$' at all,
            // suffix stays null.
            if ((delim = id.indexOf('$')) > -1) {
                suffix = id.substring(delim + 1);
                id = id.substring(0, delim);
            }

            // With stored agreement the subscription starts at once. Otherwise a confirm dialog
            // asks first, and MineFenListener subscribes only if the user confirms.
            if (PushPreferences.hasUserAgreement(getContext())) {
                new Thread(new SubscribeTask(pushManager, id, suffix)).start();

            } else {
                MineFenListener listener = new MineFenListener(this, id, suffix);
                new ConfirmDialog(
                        getContext(),
                        listener,
                        de.talnolor.common.R.string.haf_settings_push,
                        de.talnolor.android.R.string.haf_push_user_agreement,
                        0
                ).dialog.show();
            }
            // Returning true marks the link as handled, so the base class never sees it.
            return true;
        }

        String unsubArg = "://unsubscribe?id=";
        if (uri.startsWith(schemProtocol + unsubArg)) {
            // Here the split happens before decoding, so an encoded %24 survives into the id as
            // '$'. Anything after a literal '$' is dropped, so "ABC$xyz" unsubscribes "ABC".
            String id = uri.substring((schemProtocol + unsubArg).length());

            int delim;
            if ((delim = id.indexOf('$')) > -1) {
                id = id.substring(0, delim);
            }
            id = Uri.decode(id);
            // mode 1 removes the subscription
            new Thread(new PushTask(pushManager, id, 1)).start();

            return true;
        }

        // Any other URI falls through to the base screen.
        return super.handleDeepLink(uri);
    }

    /**
     * Initialised with the instance, so it already exists when onAttach passes it to the new
     * PushAboService.
     */
    public final PushServiceCallback callback = new PushServiceCallback(this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The null check keeps one service for the screen's lifetime instead of replacing it on
        // every attach.
        if (pushManager == null) {
            pushManager = new PushAboService(context, callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptionId = requireArguments().getString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID");
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bridge can only be added after the base class has created webView.
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // The page calls getSubscribedLines under the name MineFenInterface.
        webView.addJavascriptInterface(new JsBridge(), "MineFenInterface");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With agreement, subscriptions load once and the flag then blocks repeat loads on later
        // resumes. Without agreement, the page loads directly with no subscription data. The flag
        // is re-armed so that the first resume after agreement is granted loads subscriptions.
        if (PushPreferences.hasUserAgreement(getContext())) {
            if (!pushRegistered) {
                return;
            }
            pushRegistered = false;
            new Thread(new PushTask(pushManager, subscriptionId, 0)).start();
        } else {
            pushRegistered = true;
            loadPage(null, true);
        }
    }

    public static final int NO_FLAGS = 0;

    /**
     * Each handler fetches the screen through a weak reference and does nothing if it has been
     * collected.
     */
    public class PushServiceCallback implements PushAboService.ErrorListener {
        private final WeakReference<LineWebViewScreen> activityRef;

        public PushServiceCallback(LineWebViewScreen screen) {
            activityRef = new WeakReference<>(screen);
        }

        @Override
        public void onSubscribeError(String msg) {
            LineWebViewScreen screen = activityRef.get();
            // A view is required because the snackbar is anchored to it. The WebScreenTask with
            // mode 1 runs on the UI thread.
            if (screen != null && screen.getView() != null) {
                AppUtils.runOnUiThread(new WebScreenTask(screen, 1));

                ErrorMessages.make(screen.getView(), msg, Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUnsubscribed(String subscriptionId) {
            WebScreen screen =  activityRef.get();

            if (screen != null) {
                // Uri.encode percent-encodes quotes and backslashes, so the id cannot end the
                // JavaScript string literal early.
                String js = "RTWidget.setPushInactive(\"" + Uri.encode(subscriptionId) + "\");";
                screen.runJavascript(js);
            }

        }

        @Override
        public void onSubscribed(String subscriptionId) {
            WebScreen screen =  activityRef.get();

            if (screen != null) {
                String js = "RTWidget.setPushActive(\"" + Uri.encode(subscriptionId) + "\");";
                screen.runJavascript(js);
            }

        }

        @Override
        public void onSubscriptionsLoaded(AboList list, String showLine) {
            final WebScreen screen = activityRef.get();

            if (screen != null) {

                // Several subscriptions can share a line name. This keeps each name once, in
                // first-seen order.
                ArrayList<String> collapsedLines = new ArrayList<>();
                for (MineFenSubscription abo : list.abos) {
                    String name = abo.name;
                    if (!collapsedLines.contains(name)) {
                        collapsedLines.add(name);
                    }
                }

                String subscribedLines = "";
                if (collapsedLines.size() > 0) {
                    StringBuilder result = new StringBuilder();
                    for (String l : collapsedLines) {
                        result.append(l);

                        String paramFilter = null;
                        // The filter is added only when the app config flag is set; it defaults to
                        // false, so each entry is then just the line name.
                        if (MainConfig.AppConfig.getBoolean("PUSHLINE_USE_FILTER", false)) {
                            List<MineFenSubscription> lineAbos = list.getAbosFor(l);
                            boolean[] selDays = null;

                            ArrayList<WeekdaySchedule.TimeRange> times = new ArrayList<>();
                            // The weekdays come from the first subscription of the line alone, and
                            // a filter is built only when that subscription has both a start and
                            // an end.
                            if (lineAbos.size() != 0 && lineAbos.get(0).start != null && lineAbos.get(0).end != null) {
                                StringBuilder sb = new StringBuilder();

                                selDays = lineAbos.get(0).getSelectedWeekdays();
                                for (boolean selDay : selDays) {
                                    // Each weekday becomes one character, e.g. {true, true, false}
                                    // gives "110".
                                    sb.append(selDay ? "1" : "0");
                                }
                                paramFilter = sb.toString();

                                for (MineFenSubscription abo : lineAbos) {
                                    if (abo.start != null && abo.end != null) {
                                        // A boundary with day number 1 and time of day 0 is
                                        // written as "24:00" rather than its formatted hour and
                                        // minute.
                                        String start = abo.start.toDayNumber() == 1 && abo.start.getTimeOfDay() == 0 ? "24:00" : abo.start.formatHourMinute();
                                        String end = abo.end.toDayNumber() == 1 && abo.end.getTimeOfDay() == 0 ? "24:00" : abo.end.formatHourMinute();
                                        WeekdaySchedule.TimeRange r = new WeekdaySchedule.TimeRange(start, end);
                                        // Ranges equal to one already collected are skipped.
                                        if (!times.contains(r)) {
                                            times.add(r);
                                        }
                                    }
                                }
                            }

                            if (paramFilter != null) {
                                StringBuilder sb = new StringBuilder();

                                // The filter reads "1;<weekdays>;<range>;<range>…", where the
                                // leading "1" is the format id.
                                sb.append("1"); // formatId
                                sb.append(";");
                                sb.append(paramFilter); // weekdays
                                sb.append(";");

                                for (int i = 0; i < times.size(); i++) {
                                    sb.append(times.get(i).toString());
                                    if (i < times.size() - 1) {
                                        sb.append(";");
                                    }
                                }

                                // A single range is written twice, e.g. "1;110;R;R", so the filter
                                // always holds at least two ranges.
                                if (times.size() == 1) {
                                    //duplicate
                                    sb.append(";");
                                    sb.append(times.get(0).toString());
                                }

                                paramFilter = sb.toString();
                            }
                        }

                        // Each entry is "name" or "name$filter" followed by '@'. The trailing '@'
                        // is cut once the loop ends.
                        if (paramFilter != null) {
                            result.append("$");
                            result.append(paramFilter);
                        }
                        result.append("@");

                    }

                    // Remove trailing separator
                    result = new StringBuilder(result.substring(0, result.length() - 1));
                    // Encoding escapes '$', '@' and ';' as well. Example: lines "A" and "B"
                    // without filters give "A@B@", then "A@B", then "A%40B".
                    String encodedParam = Uri.encode(result.toString());
                    subscribedLines = encodedParam;
                }

                // Left as the empty string when the list holds no subscriptions.
                subscribedLinesParam = subscribedLines;

                HashMap<String, String> params = new HashMap<>();
                if (showLine != null) {
                    params.put("showLine", Uri.encode(showLine));
                }
                // reloadPending is set in every case, but the reload is posted only when the
                // screen has a URL.
                screen.reloadPending = true;
                if (screen.url != null) {
                    AppUtils.post(new ConnectionUiUpdater(screen, params, true));
                }
            }
        }
    }

    public class JsBridge {
        @Keep
        @JavascriptInterface
        public String getSubscribedLines() {
            return subscribedLinesParam;
        }

    }
}
