/*
 * Groups tariff info boxes under a caption with its own messages; both lists start empty and their
 * getters hand out the held lists, not copies.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBoxGroup {
    private String caption;
    private List<HCITariffInfoBox> tariffInfoBoxL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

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
