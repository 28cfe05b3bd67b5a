/*
 * Runs a ConnectionSearch2 from the request time as soon as it is constructed, then exposes the
 * results as a ResultList. size() is the search's currentIndex. get() wraps one result entry in a
 * JourneyAdapter.
 */
package app.connection;

import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.ResultList;
import app.api.TimedJourney;
import de.talnolor.data.request.RequestError;
import app.format.EnumConverters;
import app.request2.RequestConfig;

public class JourneyReader implements ResultList {
    public RequestConfig request;
    public BinaryTimetableReader reader;
    public ConnectionSearch2 sections;

    public JourneyReader(RequestConfig rc, BinaryTimetableReader reader, EnumConverters enumConverters)
    {
        this.request = rc;
        this.reader = reader;
        // bicycleDeparture selects search mode 2 instead of 4. isSorted reports the same flag.
        if (rc.bicycleDeparture)
            this.sections = new ConnectionSearch2(this.reader, 2, enumConverters);
        else
            this.sections = new ConnectionSearch2(this.reader, 4, enumConverters);
        this.sections.search(this.request.requestTime);
    }

    @Override
    public RequestError getRequest() {
        return null;
    }

    @Override
    public boolean isSorted() {
        return this.request.bicycleDeparture;
    }

    /**
     * A new adapter is built on every call, with no caching. i must be below size() to address a
     * filled result slot.
     */
    @Override
    public TimedJourney get(int i) {
        return new JourneyAdapter(sections.reader, sections.result[i]);
    }

    @Override
    public boolean isFiltered() {
        return true;
    }

    @Override
    public RequestConfig getFilters() {
        return this.request;
    }

    @Override
    public int size() {
        return this.sections.currentIndex;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return null;
    }

    /**
     * The day number is read as a short at 0x2c of the timetable.
     */
    @Override
    public DateTime getDepartureTime() {
        return DateTime.fromDays(reader.readShort(0x2c));
    }
}
