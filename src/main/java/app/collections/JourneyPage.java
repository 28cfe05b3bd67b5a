/*
 * Stores a list of journeys together with an offset and a total count, and returns each of them
 * unchanged through the JourneyList getters.
 */
package app.collections;

import de.talnolor.data.Journey;

import java.util.List;

import app.api.JourneyList;

public class JourneyPage implements JourneyList {

	public int total;
	public List<Journey> journeys;
	public int offset;

	/**
	 * Total comes before offset, and both are ints, so swapping them still compiles.
	 */
	public JourneyPage(int total, int offset, List<Journey> journeys) {
		this.total = total;
		this.offset = offset;
		this.journeys = journeys;
	}

	public int getTotalCount() {
		return this.total;
	}

	public List<Journey> getJourneys() {
		return this.journeys;
	}

	public int getOffset() {
		return this.offset;
	}

}
