/*
 * Two private String fields, type and mode, each null until assigned.
 */
package de.talnolor.hci.model;

public class HCIGisFilter {
    private String type;
    private String mode;
}
