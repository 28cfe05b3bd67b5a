package app.tariff2;

import de.talnolor.hci.model.HCITariffRequest;

/**
 * Classes implementing this interface can provide an HCITariffRequest object.
 */
public interface TariffRequestProvider {
    /**
     * @return the tariff request associated with this provider
     */
    HCITariffRequest getRequest();
}
