/*
 * Holds a jnyCl string, traveller profiles and cType; it exposes no methods.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffRequest {
    private String jnyCl;
    private List<HCITariffTraveler> tvlrProf = new ArrayList<>();
    private String cType;
}
