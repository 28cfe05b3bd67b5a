/*
 * Turns a push subscription into request data and navigation, so that clicking it opens the
 * request screen, a reloaded connection's details or a journey's details depending on its type.
 * Request parameters are built once and cached in reqParams. Each later use resets their request
 * time through getDepartureTime, which picks a matching day from the subscription's weekdays or
 * operation days. Connection subscriptions reload through a PushAboEditor, whose listener either
 * caches reconstructed parameters (PushAbo) or opens the details screen (ConnectionLoadListener).
 * The dialog field is shared with ReloadConnectionAction, which shows it before loading;
 * ConnectionLoadListener dismisses and clears it.
 */
package app.notification.push

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.Connection
import app.api.ConnectionList
import app.api.DateTime
import app.api.RequestParamsHolder
import app.config.AppSettings
import app.connectionservice.ConnectionRequest as ConnectionRequestHandler
import app.connectionservice.JourneyRequest
import app.format.Notifier
import app.journey.ErrorMessages
import app.push.PushAboEditor
import app.push.abo.Favorites
import app.screens.JourneyDetailsScreen
import de.talnolor.app.MainConfig
import de.talnolor.app.Navigator
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Subscription
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionResultScreen as ConnectionRequestScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushAboActions(
    @JvmField val abo: Subscription,
    private val scopeName: String?
) {
    /**
     * Loading dialog set by ReloadConnectionAction; ConnectionLoadListener dismisses and clears it
     * on either outcome.
     */
    var dialog: Dialog? = null

    /**
     * Null until initFromConnection, initFromReqParams or onAboClicked sets it; once set,
     * prepareReqParams skips loading entirely.
     */
    private var reqParams: JourneyRequest? = null

    /**
     * Does nothing while reqParams is null; otherwise moves the request time to the current
     * departure time.
     */
    private fun refreshConnection() {
        reqParams?.setRequestTimeChecked(getDepartureTime(), false)
    }

    /**
     * Requires reqParams to be set, since the !! throws otherwise; the listener gets a new
     * JourneyRequest built from the cached one.
     */
    private fun deliverReqParams(listener: ReqParamsCallback) {
        listener.accept(JourneyRequest(reqParams!!))
    }

    /**
     * A cached request is refreshed and delivered at once. With push support, a repeating
     * connection subscription reloads through the editor and a one-off one is rebuilt from its
     * stored connection; without push support, the stored request is used. With push support, a
     * subscription that is not a ConnectionPushAbo never reaches the listener.
     */
    fun prepareReqParams(context: Context, listener: ReqParamsCallback) {
        if (reqParams != null) {
            refreshConnection()
            deliverReqParams(listener)
        } else if (MainConfig.getInstance().isPushSupported()) {
            if (abo.isRepetitionSet) {
                val editor = if (abo is ConnectionPushAbo) PushAboEditor(
                    context,
                    abo
                ) else null
                editor?.start(PushAbo(this, context, listener))
            } else {
                val check = abo
                if (check is ConnectionPushAbo) {
                    initFromConnection(check.connection, listener)
                }
            }
        } else {
            initFromReqParams(listener)
        }
    }

    /**
     * Subscriptions without repetition use their stored time, and repeating ones search for a
     * matching day; any case not matched below returns now.
     */
    fun getDepartureTime(): DateTime {
        val now = DateTime()
        if (!abo.isRepetitionSet) {
            val check = abo
            if (check is RequestParamsHolder) {
                return check.reqParams.requestTime ?: now
            } else if (check is JourneyPushAbo) {
                return check.journeyDepartureTime ?: now
            }
        } else {
            val check = abo
            if (check is IntervalPushAbo) {
                val beginTime = check.intervalBegin
                val lookBackMinutes = AppSettings.instance.settings.getInt(
                    "PUSH_INTERVAL_DETAILS_LOOK_BACK_MINUTES", 3 * 60
                )
                // The scanned week starts yesterday, so an interval from late yesterday still
                // counts while inside the look-back window.
                val startDay = now.toDayNumber() - 1
                val startWeekDay = startDay % 7
                val endWeekDay = startWeekDay + 6
                var dayOffset = 0
                for (weekDay in startWeekDay..endWeekDay) {
                    // Wraps indexes 7 to 12 back into 0 to 5 for selectedWeekdays.
                    val absoluteWeekDay = if (weekDay < 7) weekDay else weekDay - 7
                    if (!check.selectedWeekdays[absoluteWeekDay]) {
                        // this is not a day we want to match
                        continue
                    }
                    val date = DateTime(startDay + weekDay - startWeekDay, beginTime.timeOfDay)
                    val endDate = DateTime(date.minutes + check.reqParams.period)
                    val nowMinutes = now.minutes
                    // Example: yesterday is selected and the interval begins at 22:00 with a 60
                    // minute period, so it ends at 23:00. With the default 180 minute look-back it
                    // still matches until 02:00 today, so at 01:00 dayOffset becomes -1 and
                    // yesterday at 22:00 is returned.
                    if (nowMinutes <= endDate.minutes + lookBackMinutes) {
                        // The offset is relative to today, hence the -1 for a scan that began
                        // yesterday; if no day matches, it stays 0 and today at the begin time is
                        // returned.
                        dayOffset = weekDay - startWeekDay - 1
                        break
                    }
                }
                return DateTime(now.toDayNumber() + dayOffset, beginTime.timeOfDay)
            } else if (check is ConnectionPushAbo) {
                // A null stored request time gives now; otherwise the original time is kept when
                // findAvailableDate finds no date.
                return check.reqParams.requestTime.let { original ->
                    ErrorMessages.findAvailableDate(
                        check.connection.operationDays.begin,
                        check.connection.operationDays.id,
                        original,
                        ConnectionDayLookup(now, check)
                    ) ?: original
                } ?: now
            } else if (check is JourneyPushAbo) {
                // Set only through the JourneyDayLookup callback, since the return value of
                // findAvailableDate is ignored; if no hour matches, DateTime(0) is returned.
                var result = DateTime(0)
                val operationDays = check.journey.allStops.operationDays[0].item
                ErrorMessages.findAvailableDate(
                    operationDays.begin?.toDayNumber(),
                    operationDays.id,
                    check.journeyDepartureTime,
                    JourneyDayLookup(check, now) { result = it })
                return result
            }
        }
        return now
    }

    /**
     * Runs fire-and-forget on the IO dispatcher, so it returns before the counter is reset.
     */
    fun resetNewEventCount() {
        GlobalScope.launch(Dispatchers.IO) {
            val tracker = Favorites.getInstance()
            tracker.resetNewEvents(abo.id)
        }
    }

    /**
     * Rebuilds the request from the subscription's stored request and the given connection; abo
     * must be a ConnectionPushAbo, because the cast throws otherwise.
     */
    private fun initFromConnection(fullConnection: Connection, listener: ReqParamsCallback) {
        reqParams = JourneyRequest.reconstruct(
            (abo as ConnectionPushAbo).reqParams,
            fullConnection
        )
        refreshConnection()
        deliverReqParams(listener)
    }

    /**
     * Has the same cast requirement as initFromConnection, but uses the stored request without a
     * connection.
     */
    private fun initFromReqParams(listener: ReqParamsCallback) {
        reqParams = JourneyRequest((abo as ConnectionPushAbo).reqParams)
        refreshConnection()
        deliverReqParams(listener)
    }

    /**
     * Passes reqParams as it stands, which is null unless an earlier call cached it.
     */
    fun openPlannerScreen(navigation: Navigator) {
        val screenProvider = ConnectionRequestScreen(
            null,
            MainConfig.getInstance().isPushSupported()
        )
        refreshConnection()
        screenProvider.setRequestParams(reqParams)
        navigation.navigate(screenProvider, Push, 7)
    }

    /**
     * Handles the outcome of the reload started by ReloadConnectionAction when a connection
     * subscription is clicked.
     */
    inner class ConnectionLoadListener(
        private val context: Context,
        private val navigation: Navigator
    ) : PushAboEditor.Listener {
        override fun onResult(
            connection: Connection,
            connectionList: ConnectionList?,
            service: ConnectionRequestHandler,
            abo: Subscription
        ) {
            resetNewEventCount()

            // update Push UI
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            dialog?.dismiss()
            dialog = null

            val newScreen: ConnectionDetailsScreen
            val builder = ConnectionDetailsScreen.ConnectionDetailsBuilder(connection)

            builder.journey = connectionList
            // The details screen refreshes through its own request service (DetailsRequest).
            builder.detailsRequest = null
            // Uses the outer subscription, not this callback's abo parameter.
            builder.selectedJourney = this@PushAboActions.abo
            newScreen = builder.build()

            // hand the view model scope on to the details screen
            if (scopeName != null) {
                val args = Bundle()
                args.putString("ScopedViewModels.scopeName", scopeName)
                newScreen.arguments = args
            }
            navigation.navigate(newScreen, Push, 7)
        }

        override fun onEmpty() {
            dialog?.dismiss()
            dialog = null

            Notifier.showMessage(
                context, context.resources
                    .getString(R.string.haf_push_load_failed)
            )
        }
    }

    /**
     * Rejects days more than three days from now in either direction, then asks whether the
     * connection's operation days flag the calendar weekday set from the given day; now and abo
     * must be non-null.
     */
    private inner class ConnectionDayLookup(
        private val now: DateTime?,
        private val abo: ConnectionPushAbo?
    ) : ErrorMessages.DayLookup {
        override fun hasOnDay(day: DateTime?): Boolean {
            val cal = PureJavaUtils.getCalendar()

            // look 3 days into the past
            val begin = now!!.toDayNumber() - 3
            // Example: now on day 100 gives the window 97 to 103.
            val end = begin + 6

            if (begin <= day!!.toDayNumber() && day.toDayNumber() <= end) {
                cal.setDayNumber(begin)
            } else {
                return false
            }

            for (i in begin..end) {
                cal.setDayReference(day.date)
                if (abo!!.connection.operationDays.checkFlag(cal.weekDay)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * deliverReqParams always passes a non-null request here.
     */
    interface ReqParamsCallback {
        fun accept(reqParams: JourneyRequest?)
    }

    /**
     * Each of the three subscription types opens its own screen; any other type does nothing.
     */
    fun onAboClicked(activity: ComponentActivity, navigation: Navigator) {
        if (abo is IntervalPushAbo) {
            resetNewEventCount()
            // update UI
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))

            // Caching the interval's request here lets a later prepareReqParams call reuse it.
            reqParams = abo.reqParams
            refreshConnection()
            val screen = ConnectionRequestScreen(
                abo, MainConfig.getInstance().isPushSupported()
            )
            screen.setRequestParams(reqParams)
            navigation.navigate(screen, Push, 7)
        } else if (abo is ConnectionPushAbo) {
            val builder = PushAboEditor(
                activity, abo
            )
            // Runs in the activity's lifecycle scope, so the reload is cancelled when the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                ReloadConnectionAction(this@PushAboActions, activity, builder, navigation).run()
            }
        } else if (abo is JourneyPushAbo) {
            resetNewEventCount()

            // update UI
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            navigation.navigate(JourneyDetailsScreen(abo.journey, null), Push, 7)
        }
    }

    /**
     * Walks hour by hour and reports the first hour on which JourneyUtils.checkFlag accepts the
     * journey through the callback; the given day only sets the day reference.
     */
    private class JourneyDayLookup(
        private val abo: JourneyPushAbo,
        private val now: DateTime?,
        private val callback: (DateTime) -> Unit
    ) : ErrorMessages.DayLookup {
        override fun hasOnDay(day: DateTime?): Boolean {
            val cal = PureJavaUtils.getCalendar()

            // we start 3 days in the past at full hour and end up
            // 7 days in the future, 3 hours ahead of the next hour
            var cmpTime = DateTime(now!!.toDayNumber() - 3, now.toHourOfDay(), 0)
            // Example: now on day 100 at hour 14 starts at day 97 14:00 and ends on day 107 at
            // hour 14 plus 180 minutes.
            val lastTime = DateTime(cmpTime.toDayNumber() + 10, now.toHourOfDay(), 3 * 60)
            while (cmpTime!!.isBefore(lastTime!!)) {
                PureJavaUtils.setDayReference(day!!.date)

                if (JourneyUtils.checkFlag(abo.journey, cal, cmpTime)) {
                    callback.invoke(cmpTime)
                    return true
                }
                // Advances one hour with the minutes reset to zero.
                cmpTime = DateTime(cmpTime.toDayNumber(), cmpTime.toHourOfDay() + 1, 0)
            }
            return false
        }
    }

    /**
     * The editor's outcome for prepareReqParams: the request of the connection it found, or else
     * the subscription's own request.
     */
    private class PushAbo(
        private val actions: PushAboActions,
        private val context: Context,
        private val listener: ReqParamsCallback
    ) : PushAboEditor.Listener {
        override fun onResult(
            currentConnection: Connection,
            connectionResult: ConnectionList?,
            request: ConnectionRequestHandler,
            abo: Subscription
        ) {
            // Caches the reconstructed request, so later prepareReqParams calls skip the editor.
            actions.initFromConnection(currentConnection, listener)
        }

        override fun onEmpty() {
            actions.initFromReqParams(listener)
        }
    }
}
