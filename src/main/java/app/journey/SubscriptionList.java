/*
 * Serves subscription data in one of two modes fixed by kind. Mode 0 is built from an HCIResult:
 * it gathers the details of every SubscrDetails frame and finds a subscription by comparing the
 * given id with each detail's subscrId as a string, while getOptions scans the same result for the
 * first SubscrSearch frame. Mode 1 holds a caller-given status and a list that the event getters
 * read as RssEvent objects, ignoring the subscription id. In mode 0 the event getters index into
 * the real-time events of the matching subscription's history.
 */
package app.journey;

import de.talnolor.data.rss.RssEvent;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrDetails;
import de.talnolor.hci.model.HCISubscrEventHistory;
import de.talnolor.hci.model.HCISubscrEventRT;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultRSS;
import de.talnolor.hci.model.HCISubscrResultStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.api.DateTime;
import app.api.SearchSettings;
import app.config.RequestException;
import app.util.CursorColumns;

public class SubscriptionList implements SearchSettings {
	public List<HCISubscrDetails> details;
	public final int kind;
	public final Object source;
	
	/**
	 * Erstelle SubscriptionList aus den HCISubscrDetails eines HCIResult
	 */
	public SubscriptionList(HCIResult result) {
		// Kind 0 tells the other methods that source is the HCIResult, which getOptions casts
		// back.
		kind = 0;
		source = result;
		details = new ArrayList<>();
		List<HCIServiceResultFrame> frameL = result.getSvcResL();
		for (int i = 0; i < frameL.size(); i++) {
			if (frameL.get(i).getRes() instanceof HCIServiceResult_SubscrDetails) {
				HCIServiceResult_SubscrDetails res = (HCIServiceResult_SubscrDetails) frameL.get(i).getRes(); 
				if (res == null)
					throw new AssertionError("res != null");
				// Frames without details are skipped, so details can hold fewer entries than there
				// are frames.
				if (res.getDetails() != null)
					details.add(res.getDetails());
			}
		}
	}
	
	/**
	 * Erstelle SubscriptionList aus bereits konvertierter Liste
	 * (Hier wird source auf status gesetzt, deshalb gibt getValue nicht den Wert zurück,
	 * den HCISubscrDetails.getStatus() zurückgibt (den es hier ja auch nicht gibt).
	 */
	public SubscriptionList(String status, List details) {
		// Kind 1: source holds the status string, which getValue returns for every id.
		kind = 1;
		source = status;
		this.details = details;
	}
	
	@Override
	public Vector getOptions() {
		switch (kind) {
		case 0:
			List<HCIServiceResultFrame> frameL = ((HCIResult) source).getSvcResL();
			for (int i = 0; i < frameL.size(); i++) {
				// Only the first SubscrSearch frame is used. Its ids are appended as strings in
				// the fixed order interval, connection, journey, statistics, RSS, and any null
				// list is skipped.
				if (frameL.get(i).getRes() instanceof HCIServiceResult_SubscrSearch) {
					Vector subscriptions = new Vector();
					HCIServiceResult_SubscrSearch res = (HCIServiceResult_SubscrSearch) frameL.get(i).getRes();  

					if (res == null)
						throw new AssertionError("res == null");
					
					List itemL = res.getIntvlSubscrL();
					for (int j = 0; itemL != null && j < itemL.size(); j++) {
						subscriptions.add("" + ((HCISubscrResultIntvl)itemL.get(j)).getSubscrId());
					}

					itemL = res.getConSubscrL();
					for (int j = 0; itemL != null && j < itemL.size(); j++) {
						subscriptions.add("" + ((HCISubscrResultCon)itemL.get(j)).getSubscrId());
					}

					itemL = res.getJnySubscrL();
					for (int j = 0; itemL != null && j < itemL.size(); j++) {
						subscriptions.add("" + ((HCISubscrResultJourney)itemL.get(j)).getSubscrId());
					}

					itemL = res.getStatSubscrL();
					for (int j = 0; itemL != null && j < itemL.size(); j++) {
						subscriptions.add("" + ((HCISubscrResultStatistics)itemL.get(j)).getSubscrId());
					}

					itemL = res.getRssSubscrL();
					for (int j = 0; itemL != null && j < itemL.size(); j++) {
						subscriptions.add("" + ((HCISubscrResultRSS)itemL.get(j)).getSubscrId());
					}

					return subscriptions; 
				}
			}
			// With no SubscrSearch frame the checked RequestException leaves through sneakyThrow;
			// the throw keyword lets the compiler accept that no value is returned.
			throw sneakyThrow(new RequestException(-2, "SubscriptionSearch missing"));
			
		case 1:
		default:
			// Mode 1 has no options and returns null.
			return null;
		}
	}
	
	@Override
	public String getValue(String subscriptionId) {
		switch (kind) {
		case 0:
			for (int i = 0; i < details.size(); i++) {
				HCISubscrDetails sd = details.get(i);
				// Ids are compared as decimal strings, so "17" matches subscrId 17; the first
				// match wins and no match gives null.
				if (subscriptionId.equals(String.valueOf(sd.getSubscrId())))
					return sd.getStatus().toString();
			}
			return null;
			
		default:
			return (String)source;
		}
	}
	
	public HCISubscrEventHistory getEventHistory(String subscriptionId) {
		// Linear search by the same string comparison; returns the first matching history, or null
		// if no detail matches.
		for (int i = 0; i < details.size(); i++) {
			HCISubscrDetails sd = details.get(i);
			if (subscriptionId.equals(String.valueOf(sd.getSubscrId())))
				return sd.getEventHistory();
		}
		return null;
	}
	
	@Override
	public int getIndex(String subscriptionId) {
		int count = 0;
		switch (kind) {
		case 0:
			HCISubscrEventHistory eventHistory = getEventHistory(subscriptionId);
			// In mode 0 the index is the number of real-time events of that subscription, 0 when
			// there is no history or no event list.
			if (eventHistory != null && eventHistory.getRtEvents() != null)
					count += eventHistory.getRtEvents().size();
			return count;
			
		default:
			// In mode 1 the id is ignored and the result is the list size, 0 when the list is
			// null.
			return details != null ? details.size() : count;
		}
	}

	@Override
	public DateTime parseTime(String subscriptionId, int eventIndex) {
		switch (kind) {
		case 0:
			HCISubscrEventHistory eventHistory = getEventHistory(subscriptionId);
			// eventIndex must lie within the real-time event list, otherwise List.get throws.
			return (eventHistory != null) ? DateTime.parseIso(((HCISubscrEventRT) eventHistory.getRtEvents().get(eventIndex)).getReceived()) : null;
		default:
			// in this mode the list holds RSS events
			return (details != null) ? ((RssEvent) ((List<?>) details).get(eventIndex)).getReceivedDate() : null;
		}
	}

	@Override
	public DateTime parseDate(String subscriptionId, int eventIndex) {
		switch (kind) {
		case 0:
			HCISubscrEventHistory eventHistory = getEventHistory(subscriptionId);
			return (eventHistory != null) ? CursorColumns.toDateTime(((HCISubscrEventRT) eventHistory.getRtEvents().get(eventIndex)).getDate()) : null;
		default:
			return (details != null) ? ((RssEvent) ((List<?>) details).get(eventIndex)).getRelevantDate() : null;
		}
	}

	@Override
	public String formatTime(String subscriptionId, int eventIndex) {
		switch (kind) {
		case 0:
			HCISubscrEventHistory eventHistory = getEventHistory(subscriptionId);
			// This getter alone checks eventIndex against the event count and gives null past the
			// end.
			return (eventHistory != null && eventIndex < eventHistory.getRtEvents().size()) ? ((HCISubscrEventRT) eventHistory.getRtEvents().get(eventIndex)).getMsg() : null;
		default:
			return (details != null) ? ((RssEvent) ((List<?>) details).get(eventIndex)).getMessage() : null;
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable is rethrown without a throws
		// clause; the RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}

}
