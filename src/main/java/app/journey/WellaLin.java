/*
 * Builds a result list from the first service frame of an HCIResult, read as a WellaLin result.
 * The constructor collects the global messages and wraps each journey in a WellaLinJourney whose
 * stop side follows isSorted. Without a result in that frame the list stays empty and isSorted
 * falls back to the config flag.
 */
package app.journey;

import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.Container;
import app.api.DateTime;
import app.api.MessageSource;
import app.api.ResultList;
import app.api.TimedJourney;
import app.request2.RequestConfig;
import app.util.CursorColumns;

public class WellaLin implements ResultList, Container {
	public final List<ConnectionMessage> messages;
	public final List<TimedJourney> journeys;
	public final HCIResult result;
	public final RequestConfig config;
	public final HCIServiceResult_WellaLin wellaLin;
	
	public WellaLin(RequestConfig config, HCIResult result) {
		this.messages = new ArrayList<>();
		this.journeys = new ArrayList<>();
		this.config = config;
		this.result = result;
		// Frame 0 is assumed to hold a WellaLin result; a result of another type makes this cast
		// throw ClassCastException.
		wellaLin = (HCIServiceResult_WellaLin) ((HCIServiceResultFrame) result.getSvcResL().get(0)).getRes();
		if (wellaLin != null) {
			// Global messages pass true as the flag, where the product and stop messages pass
			// false.
			CursorColumns.addMessages(messages, wellaLin.getGlobMsgL(), wellaLin.getCommon(), true, null);
			for (int i = 0; i < wellaLin.getJnyL().size(); i++) {
				// Each journey is addressed by frame 0 and its index into the result. isSorted
				// reads wellaLin, so wellaLin must be assigned before this loop.
				journeys.add(new WellaLinJourney(result, 0, i, isSorted()));
			}
		}
	}
	
	@Override
	public List<? extends MessageSource> getItems() {
		List<MessageSource> list = new ArrayList<>();
		// Each item is the first stop of a journey, i.e. the JourneyStop built from its board
		// stop.
		for (int i = 0; i < size(); i++)
			list.add(get(i).getFirstStop());
		return list;
	}

	@Override
	public boolean isSorted() {
		// Type DEP marks a departure board, so its journeys report their departure side.
		return wellaLin != null ? wellaLin.getType() == HCIWellaLinType.DEP : config.bicycleDeparture;
	}

	@Override
	public boolean isFiltered() {
		return false;
	}

	@Override
	public DateTime getDepartureTime() {
		return null;
	}

	@Override
	public TimedJourney get(int i) {
		return journeys.get(i);
	}

	@Override
	public ConnectionMessage getMessage(int i) {
		return messages.get(i);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public RequestConfig getFilters() {
		return config;
	}

	@Override
	public RequestError getRequest() {
		// The error of frame 0 is turned into the request error, matching the frame the journeys
		// were read from.
		return CursorColumns.createRequestError(result, ((HCIServiceResultFrame) result.getSvcResL().get(0)).getErr());
	}

	@Override
	public int size() {
		// Counts the raw journey list, which has the same length as journeys built in the
		// constructor.
		return wellaLin != null ? wellaLin.getJnyL().size() : 0;
	}

}
