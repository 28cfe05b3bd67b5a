/*
 * Builds a product group from a tariff info box group: the caption becomes the label, each box is
 * wrapped as a TariffInfoBox that shares the common objects and the product list, and the group's
 * messages are collected.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffInfoBox;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.MessageSource;
import app.api.OfferInfo;
import app.api.ProductGroup;
import app.api.ProductInfo;
import app.util.CursorColumns;

public class TariffInfoGroup implements ProductGroup {

    public String caption;
    /**
     * Filled by the constructor in the order the boxes arrive; initialised here so it exists
     * before the constructor's loop.
     */
    public List<OfferInfo> boxes = new ArrayList<OfferInfo>();
    public final List<ConnectionMessage> messages = new ArrayList<ConnectionMessage>();

    public TariffInfoGroup(HCITariffInfoBoxGroup box, HCICommon globalObjects, List<ProductInfo> products) {
        caption = box.getCaption();

        // The box list must not be null, because the enhanced for loop would throw.
        for (HCITariffInfoBox b : box.getTariffInfoBoxL()) {
            boxes.add(new TariffInfoBox(globalObjects, products, b));
        }

        // Messages are collected once, at construction.
        CursorColumns.addMessages(messages, box.getMsgL(), globalObjects, false, null);

    }

    @Override
    public String getLabel() {
        return caption;
    }

    @Override
    public List<? extends MessageSource> getItems() {
        // Returns the same live list as getOptions.
        return boxes;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // Valid indexes run from 0 to getMessageCount() minus one.
        return messages.get(index);
    }

    @Override
    public List<OfferInfo> getOptions() {
        return boxes;
    }

}
