/*
 * Five values HCIRequestConfig.setRtMode accepts for a request frame.
 */
package de.talnolor.hci.model;

public enum HCIRealtimeMode {
    FULL,
    REALTIME,
    SERVER_DEFAULT,
    OFF,
    INFOS;
}
