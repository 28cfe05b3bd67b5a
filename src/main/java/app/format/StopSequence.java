package app.format;

import app.api.JourneyDetails;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of Stops.
 *
 * The stops of one or more journeys are collected and divided into sections.
 */
public class StopSequence {
    // If onlyTimed is true, stops without times will not be added
    public final boolean onlyTimed;

    // the start of a section within the stop list
    public static class Section {
        /**
         * Marks where a section begins in the stop list. Its stops run up to the next section's
         * start, or to the end of the list.
         */
        public Section(int startIndex, boolean visible) {
            this.startIndex = startIndex;
            this.visible = visible;
        }

        public final int startIndex;
        public final boolean visible;
    }

    // The stops we know about in this sequence
    public final List<Stop> stops = new ArrayList<>();

    // The sections describe meaningful segments of stops
    public final List<Section> sections = new ArrayList<>();

    // the projected position of the last stop, or -1
    public int lastPosition = -1;
    // true iff this list is complete, i.e. the last stop is received
    public boolean complete = false;

    // the day number of the journey's departure time, or 0 if there is none
    public int firstIndex;

    public StopSequence(boolean onlyTimed) {
        this.onlyTimed = onlyTimed;
    }

    public synchronized void addJourney(JourneyDetails journeyDetails) {

        // Runs before this journey's stops are appended, so updateBounds sees the stop count from
        // before this journey.
        updateBounds(journeyDetails);

        // add a section start
        sections.add(new Section(stops.size(), true));

        int legCount = journeyDetails.getLegCount();
        for (int legNum = 0; legNum < legCount; legNum++) {
            Stop stop = journeyDetails.getStop(legNum);
            // With onlyTimed, a stop is kept only if it has an arrival or a departure time. A
            // negative time means none.
            if (!onlyTimed
                    || (stop.getArrivalTime() >= 0 || stop.getDepartureTime() >= 0)) {
                stops.add(stop);
            }
        }

        // update the first date
        firstIndex = journeyDetails.getDepartureTime() == null ? 0 : journeyDetails.getDepartureTime().toDayNumber();
    }

    public synchronized void clear() {
        stops.clear();
        sections.clear();
        lastPosition = -1;
        complete = false;
    }

    /**
     * Transforms an index pair into a position.
     *
     * @param index1        the index of the section.
     * @param offset1       the offset of the stop within the section,
     * or -1 for the last stop of the section.
     * @return a position corresponding to the given section index and offset,
     * or -1 if the section index is out of range.
     */
    public synchronized int getPosition(int index1, int offset1) {

        // check markers and arguments
        if (index1 < 0 || index1 >= sections.size()) {
            return -1;
        }

        // calculate the stop index from the section markers
        int index = sections.get(index1).startIndex + offset1;

        // The last stop of a section is the one before the next section's start. Example: sections
        // start at 0 and 5 with 8 stops, so section 0 gives index 4 (40000) and section 1 gives
        // index 7 (70000).
        if (offset1 == -1) {
            // last stop in section
            index = (index1 == sections.size() - 1)
                    ? stops.size()
                    : sections.get(index1 + 1).startIndex;
            index--;
        }

        return toPosition(index);
    }

    public boolean isSectionEnd(int position) {
        int index = sections.size();
        // Walks back to the last section whose start is at or before position, with section 0 as
        // the floor. At least one section must exist.
        while (--index > 0 && sections.get(index).startIndex > position) {
            //noinspection UnnecessaryContinue
            continue;
        }
        return sections.get(index).visible;
    }

    public void onComplete() {
    }

    public final void updateBounds(JourneyDetails journeyDetails) {
        // Negative counts mean unknown, and the bounds stay unchanged.
        if (journeyDetails.getStopCount2() < 0
                || journeyDetails.getChangeCount() < 0) {

            return;
        }
        // update the last stop position and complete flag
        if (lastPosition < 0 || !complete) {
            lastPosition = toPosition(stops.size() + journeyDetails.getStopCount2());
            if (lastPosition >= 0) {
                // Adds changeCount * 100. Example: 0 stops, stopCount2 5, changeCount 2 gives
                // 50000 + 200 = 50200. With legCount 6 the threshold is 50000, so complete becomes
                // true.
                lastPosition
                        += journeyDetails.getChangeCount() * 10000 / 100;
            }
            if (lastPosition >= toPosition(stops.size() + journeyDetails.getLegCount() - 1)) {
                complete = true;
            }
        }
    }

    public int toPosition(int index) {
        // Stop indices are spaced 10000 apart, so index 3 maps to 30000. Negative indices map to
        // -1.
        return index < 0 ? -1 : index * 10000;
    }

}
