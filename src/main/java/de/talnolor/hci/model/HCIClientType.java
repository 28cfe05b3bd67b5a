/*
 * Three client kinds; unlike HCIAuthType there is no fromValue lookup.
 */
package de.talnolor.hci.model;

public enum HCIClientType {
    AND,
    IPH,
    WEB;
}
