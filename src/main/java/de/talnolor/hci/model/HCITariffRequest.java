package de.talnolor.hci.model;

import java.util.List;

public class HCITariffRequest {
    private String jnyCl;
    private List<HCITariffTraveler> tvlrProf;
    private String cType;
}
