package app.time;

import android.widget.TextView;

import app.api.DateTime;
import app.request.RequestParams;
import app.request.RequestParamsHolder;

import de.talnolor.common.R;

/**
 * The request time of a screen's request and the text that shows it ("now" or the time).
 */
public class TimeModel {

    public final RequestParamsHolder<RequestParams> holder;
    public final TextView view;

    public TimeModel(RequestParamsHolder<RequestParams> holder, TextView view) {
        this.holder = holder;
        this.view = view;
    }

    /** A null time is now. */
    public void setTime(DateTime time) {
        RequestParams request = holder.getRequestParams();
        request.setRequestTimeChecked(time, true);
        holder.setRequestParams(request);
    }

    public void refresh() {
        if (view != null) {
            DateTime time = holder.getRequestParams().requestTime;
            view.setText(time == null ? view.getContext().getString(R.string.haf_now)
                    : time.formatDate() + " " + time.formatHourMinute());
        }
    }
}
