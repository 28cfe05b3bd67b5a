/*
 * Carries a journey handle's source and data string, plus an optional reference stop and reference
 * date.
 */
package app.collections;

import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Stop;

import app.api.DateTime;

public class JourneyHandleImpl extends JourneyHandle {
	public final Source source;
	public final Stop referenceStop;
	public final DateTime referenceDate;
	public final String data;

	/**
	 * Leaves the reference stop and date null, so callers of those getters must handle null.
	 */
	public JourneyHandleImpl(Source source, String data) {
		this.source = source;
		this.data = data;
		this.referenceStop = null;
		this.referenceDate = null;
	}

	/**
	 * Stores the references exactly as passed; either of them may still be null.
	 */
	public JourneyHandleImpl(Source source, String data, Stop refStop, DateTime refDate) {
		this.source = source;
		this.data = data;
		this.referenceStop = refStop;
		this.referenceDate = refDate;
	}

	public String getData() {
		return data;
	}

	public DateTime getReferenceDate() {
		return referenceDate;
	}

	public Stop getReferenceStop() {
		return referenceStop;
	}

	public Source getSource() {
		return source;
	}

}
