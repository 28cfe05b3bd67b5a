package app.journey;

import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

/**
 * A connection read from a server result (trip search or reconstruction).
 */
public class HciConnection extends Connection {
    public HciConnection(HCIServiceResult_Reconstruction rsl) {
        super(rsl);
    }

    public HciConnection(HCIServiceResult_GenericTripSearch srl, int index) {
        super(srl, index);
    }
}
