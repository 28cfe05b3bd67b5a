package de.talnolor.hci.model;

import java.util.List;

public class HCITariffFilterProps {
    private List<HCITariffReductionCard> cardL;
    private List<HCITariffComfortClass> classL;
    private List<HCITariffTravellerType> typePersL;
    private List<HCITariffUsage> usageL;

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
