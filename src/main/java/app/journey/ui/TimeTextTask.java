/*
 * Callable that formats a stop's departure or arrival time as text from the wrapper's stop and
 * delayFormatter, using formatRealtimeText or formatText depending on realtime. Unlike
 * StopWrapper.getTimeText it caches nothing and passes only the scheduled and realtime times.
 */
package app.journey.ui;

import java.util.concurrent.Callable;

public class TimeTextTask implements Callable {

    public final StopWrapper wrapper;
    public final boolean departure;
    public final boolean realtime;


    public TimeTextTask(StopWrapper wrapper, boolean departure, boolean realtime) {
        this.wrapper = wrapper;
        this.departure = departure;
        this.realtime = realtime;
    }

    @Override
    public Object call() {

        int sTime = departure ? wrapper.stop.getDepartureTime() : wrapper.stop.getArrivalTime();
        int rtTime = departure ? wrapper.stop.getRtDepartureTime() : wrapper.stop.getRtArrivalTime();
        return realtime ? wrapper.delayFormatter.formatRealtimeText(sTime, rtTime) : wrapper.delayFormatter.formatText(sTime, rtTime);
    }
}
