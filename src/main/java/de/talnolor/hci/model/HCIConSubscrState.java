/*
 * Three one-letter states held by HCIConnection.conSubscr, which may be null.
 */
package de.talnolor.hci.model;

public enum HCIConSubscrState {
    F,
    P,
    N;
}
