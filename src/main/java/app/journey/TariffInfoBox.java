/*
 * Adapts one tariff info box to the app's offer interface. The constructor copies the texts and
 * external content, resolves the box's fare set references to entries of the fare set list passed
 * in, looks up its icon and wraps the price. Section references stay nullable and their getters
 * turn null into -1.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCITariffInfoBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.OfferInfo;
import app.api.PriceInfo;
import app.api.ProductInfo;
import app.api.Station;
import app.util.CursorColumns;
import kotlin.collections.CollectionsKt;

public class TariffInfoBox implements OfferInfo
{
    public final Collection<ProductInfo> fareSets;
    public String title;
    public String subline;
    public ExternalContent extContent;
    public String description;
    public HCIIcon icon;
    public PriceInfo price;
    public Integer fromSectionRef;
    public Integer toSectionRef;
    public final List<ConnectionMessage> messages = new ArrayList<>();

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubtitle()
    {
        return this.subline;
    }

    @Override
    public Station getExternalContent()
    {
        return this.extContent;
    }

    @Override
    public Collection<ProductInfo> getProducts()
    {
        return this.fareSets;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public String getIcon()
    {
        final HCIIcon currentIcon;
        // Null when the box had no icon or its index fell outside the icon list.
        return (currentIcon = this.icon) != null ? currentIcon.getRes() : null;
    }

    @Override
    public int getToSectionIndex()
    {
        final Integer value;
        // -1 when the box gave no end section.
        return (value = this.toSectionRef) != null ? value : -1;
    }

    @Override
    public int getFromSectionIndex()
    {
        final Integer value;
        return (value = this.fromSectionRef) != null ? value : -1;
    }

    @Override
    public int getMessageCount()
    {
        return this.messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int index)
    {
        return (ConnectionMessage) this.messages.get(index);
    }

    @Override
    public PriceInfo getPrice()
    {
        return this.price;
    }

    public TariffInfoBox(final HCICommon hciCommon, final List<ProductInfo> fareSets, final HCITariffInfoBox hciInfoBox)
    {
        this.title = hciInfoBox.getTitle();
        this.extContent = ExternalContent.create(hciInfoBox.getExtCont(), hciCommon);
        this.subline = hciInfoBox.getSubline();
        this.description = hciInfoBox.getDescription();

        final Iterable fareSetRefL = hciInfoBox.getFareSetRefL();
        final ArrayList<ProductInfo> referencedFareSets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fareSetRefL, 10));

        // Each reference is a position in fareSets, kept in reference order; an index outside that
        // list makes List.get throw.
        for (Integer fareSetRef : (Iterable<Integer>) fareSetRefL)
        {
            referencedFareSets.add(fareSets.get(fareSetRef.intValue()));
        }

        this.fareSets = referencedFareSets;

        final Integer iconX = hciInfoBox.getIcoX();
        // When an icon index is present the common icon list is read, so it must not be null then;
        // an out-of-range index leaves no icon.
        this.icon = iconX != null && hciCommon.getIcoL().size() > iconX.intValue() && iconX.intValue() >= 0
                ? (HCIIcon) hciCommon.getIcoL().get(iconX.intValue()) : null;

        // Without a price in the box the price stays null.
        if (hciInfoBox.getPrice() != null)
        {
            this.price = new TariffPrice(hciInfoBox.getPrice());
        }

        this.fromSectionRef = hciInfoBox.getFSecRefX();
        this.toSectionRef = hciInfoBox.getTSecRefX();
        // Appends to the list created at field initialisation.
        CursorColumns.appendMessages(this.messages, hciInfoBox.getMsgL(), hciCommon, false, null);
    }
}
