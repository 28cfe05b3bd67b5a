package de.talnolor.hci.model;

import java.util.List;

public class HCITariffInfoBoxGroup {
    private String caption;
    private List<HCITariffInfoBox> tariffInfoBoxL;
    private List<HCIMessage> msgL;

    public String getCaption() {
        return caption;
    }

    public List<HCITariffInfoBox> getTariffInfoBoxL() {
        return tariffInfoBoxL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
