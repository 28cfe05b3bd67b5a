package app.hci.parser;

import de.talnolor.data.Journey;
import de.talnolor.hci.model.HCIResult;

import java.util.List;

/**
 * Reads the journeys of a journey details result (implemented by HciResultParser).
 */
public interface HciJourneyParser {
    List<Journey> parseJourneys(HCIResult result);
}
