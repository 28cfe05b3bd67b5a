/*
 * Declares the endpoint, search-mode, indoor and forward-flag setters that TripRequestBuilder
 * fills on requests carrying their own departure and arrival.
 */
package app.request3;

import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIPTSearchMode;

import java.util.List;

public interface LocatedRequest {
    void setPt(HCIPTSearchMode pt);

    void setIndoor(Boolean indoor);

    void setOutFrwd(Boolean outFrwd);

    void setRetFrwd(Boolean retFrwd);

    void setDepLocL(List<HCILocation> fromL);

    void setArrLocL(List<HCILocation> toL);
}
