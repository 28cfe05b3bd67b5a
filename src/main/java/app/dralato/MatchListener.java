/*
 * Request listener that also receives the list of matched journeys.
 */
package app.dralato;

import de.talnolor.data.MatchingJourney;

import java.util.List;

import app.request.RequestListener;

public interface MatchListener extends RequestListener {

    void onMatches(List<MatchingJourney> matches);
}
