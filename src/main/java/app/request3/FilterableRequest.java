/*
 * Declares the filter, change-time, tariff and result-content setters that TripRequestBuilder
 * writes into a service request. It also declares getters for the journey and GIS filter lists, so
 * the builder can append to them and set them back. The three request classes take these methods
 * from their HCI superclasses.
 */
package app.request3;

import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.List;

public interface FilterableRequest {
    void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocations);

    void setEconomic(Boolean economic);

    void setMinChgTime(Integer minChangeTime);

    void setExtChgTime(Integer extChangeTime);

    void setSupplChgTime(Integer additionalChangeTime);

    void setMaxChg(Integer maxChg);

    void setTrfReq(HCITariffRequest tariffRequest);

    void setUshrp(Boolean ushrp);

    List<HCIJourneyFilter> getJnyFltrL();

    void setJnyFltrL(List<HCIJourneyFilter> hciJnyFltrs);

    List<HCIGisFilter> getGisFltrL();

    void setGisFltrL(List<HCIGisFilter> hciGisFltrs);

    void setViaLocL(List<HCIViaLocation> viaL);

    void setGetPasslist(Boolean passlist);

    void setGetPolyline(Boolean polyline);

    void setGetEco(Boolean eco);

    void setGetTariff(Boolean tariff);
}
