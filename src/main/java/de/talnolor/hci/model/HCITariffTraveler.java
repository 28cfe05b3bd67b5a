/*
 * Holds a traveller's type and redtnCard as strings, with no methods.
 */
package de.talnolor.hci.model;

public class HCITariffTraveler {
    private String type;
    private String redtnCard;
}
