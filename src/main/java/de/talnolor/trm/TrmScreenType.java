/*
 * Two screen kinds: the connection overview and the details of one connection.
 */
package de.talnolor.trm;

public enum TrmScreenType {
    CONNECTION_OVERVIEW,
    CONNECTION_DETAILS
}
