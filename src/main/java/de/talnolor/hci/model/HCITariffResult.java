/*
 * Collects the outcome of a tariff query: additional data, a booking result, three separate
 * external contents, fare sets, messages, info box groups, a total price and variants. The five
 * list fields start empty and the rest start null, and no constructor or setter changes them, so
 * outside reflection a fresh instance reports only empty lists.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffResult {
    private String addData;
    private HCIBookingResult bkgData;
    private HCIExternalContent extCont;
    private HCIExternalContent extContActionBar;
    private HCIExternalContent extContConSum;
    private List<HCITariffFareSet> fareSetL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();
    private List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL = new ArrayList<>();
    private HCITariffPrice totalPrice;
    private List<HCITariffVariant> variantL = new ArrayList<>();

    public String getAddData() {
        return addData;
    }

    public HCIBookingResult getBkgData() {
        return bkgData;
    }

    public HCIExternalContent getExtCont() {
        return extCont;
    }

    public HCIExternalContent getExtContActionBar() {
        return extContActionBar;
    }

    public HCIExternalContent getExtContConSum() {
        return extContConSum;
    }

    public List<HCITariffFareSet> getFareSetL() {
        return fareSetL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Each group in turn holds its own info boxes and messages.
     */
    public List<HCITariffInfoBoxGroup> getTariffInfoBoxGroupL() {
        return tariffInfoBoxGroupL;
    }

    public HCITariffPrice getTotalPrice() {
        return totalPrice;
    }

    public List<HCITariffVariant> getVariantL() {
        return variantL;
    }
}
