package app.journey;

import de.talnolor.data.JourneyHandle;

import java.io.Serializable;

/**
 * A journey handle implementation based on the HCI journey referencing scheme.
 *
 */
public class HciJourneyHandle extends JourneyHandle implements Serializable {

    /**
     * Java version number of this class, used during serialization
     */
    private static final long serialVersionUID = -8863292072543280747L;

    /**
     * Data for the HCI journey referencing scheme.
     */
    public String data;

    /**
     * Creates a new journey handle for the HCI journey referencing scheme.
     *
     * @param jid The HCI JID.
     */
    public HciJourneyHandle(String jid) {
        // The JID is kept unchanged; getData returns it as is and getSource always reports HCI.
        data = jid;
    }

    /**
     * Returns the HCI JID.
     *
     * @return the HCI JID.
     */
    @Override
    public String getData() {
        return data;
    }

    @Override
    public JourneyHandle.Source getSource() {
        return JourneyHandle.Source.HCI;
    }
}
