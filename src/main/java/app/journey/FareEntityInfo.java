/*
 * Exposes a fare entity through AttributeInfo: the first ID is the code, the first two entries of
 * its ON list are the name and the description, and the type is always 0.
 */
package app.journey;

import de.talnolor.hci.model.HCIFareEntity;

import app.api.AttributeInfo;

/**
 * {@link AttributeInfo} implementation backed by HCI-Objects.
 */
public class FareEntityInfo implements AttributeInfo {
    public HCIFareEntity entity;

    public FareEntityInfo(HCIFareEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getCode() {
        // Expects at least one ID; an empty list throws.
        return entity.getID().get(0);
    }

    @Override
    public String getDescription() {
        // With ON set to a single entry such as "Zone A", getName returns "Zone A" and this
        // returns null.
        if (entity.getON() != null && entity.getON().size() >= 2) {
            return entity.getON().get(1);
        }
        else {
            return null;
        }
    }

    @Override
    public String getName() {
        if (entity.getON() != null && !entity.getON().isEmpty()) {
            return entity.getON().get(0);
        }
        else {
            return null;
        }
    }

    @Override
    public int getType() {
        return 0;
    }

}
