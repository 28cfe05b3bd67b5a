/*
 * Gives access to the journey request parameters held by an object.
 */
package app.api;

import app.connectionservice.JourneyRequest;

public interface RequestParamsHolder extends RequestParamsProperty {

    JourneyRequest getReqParams();

}
