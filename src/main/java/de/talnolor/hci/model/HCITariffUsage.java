/*
 * Enumerates tariff usage values: single, return, day, week and month.
 */
package de.talnolor.hci.model;

public enum HCITariffUsage {
    SINGLE,
    RETURN,
    DAY,
    WEEK,
    MONTH;
}
