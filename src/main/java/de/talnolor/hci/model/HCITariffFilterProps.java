/*
 * Collects four filter lists for a fare: reduction cards, comfort classes, traveller types and
 * usages. Each list starts empty and has only a getter, which returns the live list, so changes a
 * caller makes to it stay in this object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFilterProps {
    private List<HCITariffReductionCard> cardL = new ArrayList<>();
    private List<HCITariffComfortClass> classL = new ArrayList<>();
    private List<HCITariffTravellerType> typePersL = new ArrayList<>();
    private List<HCITariffUsage> usageL = new ArrayList<>();

    public List<HCITariffReductionCard> getCardL() {
        return cardL;
    }

    public List<HCITariffComfortClass> getClassL() {
        return classL;
    }

    public List<HCITariffTravellerType> getTypePersL() {
        return typePersL;
    }

    public List<HCITariffUsage> getUsageL() {
        return usageL;
    }
}
