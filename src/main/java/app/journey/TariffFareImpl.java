/*
 * Turns one tariff fare from the HCI model into the app's ProductDetails view. The constructor
 * copies the name, texts, price, external content and section bounds, turns the fare's filter
 * properties into string lists per category, and wraps every ticket in a TariffInfo marked as
 * referenced or not. All conversion happens once at construction, and the getters only return the
 * stored fields.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffComfortClass;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFilterProps;
import de.talnolor.hci.model.HCITariffReductionCard;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffTicket;
import de.talnolor.hci.model.HCITariffTravellerType;
import de.talnolor.hci.model.HCITariffUsage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.ConnectionMessage;
import app.api.PriceInfo;
import app.api.ProductDetails;
import app.api.Station;


import app.util.CursorColumns;

import kotlin.collections.CollectionsKt;

public final class TariffFareImpl implements ProductDetails {
    public final boolean fromPrice;
    /**
     * Index of the connection section where the fare starts, or -1 when the fare gives none;
     * toSectionRef follows the same rule.
     */
    public final int fromSectionRef;
    /**
     * Maps REDUCTION, TRAVELLER, USAGE and COMFORT to the toString forms of the matching filter
     * entries; a key maps to null when its list is absent, and the map is empty when the fare has
     * no filter properties.
     */
    public final Map<String, List<String>> filters;
    /**
     * Never empty: when the fare lists no tickets, it holds one entry built from the fare itself.
     */
    public final List<TariffInfo> tickets;
    public final int toSectionRef;
    public final Station extContent;
    public final Station extInfo;
    public final PriceInfo price;
    public final String name;
    public final String description;
    public final String details;
    public final ArrayList<ConnectionMessage> messages = new ArrayList<>();

    /**
     * fare must be non-null, and so must getIsFromPrice and getTicketL, since both are
     * dereferenced unconditionally. common may be null, and then no messages are added.
     */
    public TariffFareImpl(HCICommon common, HCITariffFare fare, boolean referenced, List<? extends HCITariffRef> refs) {
        // Messages are resolved against common, so they are only added when it is present.
        if (common != null) {
            CursorColumns.addMessages(this.messages, fare.getMsgL(), common, false, null, 0, 16, null);
        }
        this.name = fare.getName();
        this.description = fare.getDesc();
        this.details = fare.getDtl();
        Boolean isFromPrice = fare.getIsFromPrice();
        // Unboxing throws NullPointerException if the fare leaves this flag unset.
        this.fromPrice = isFromPrice.booleanValue();
        this.price = TariffPrice.of(fare.getPrice());
        this.extContent = ExternalContent.create(fare.getExtCont(), common);
        this.extInfo = ExternalContent.create(fare.getInfoExt(), common);
        HashMap filterMap = new HashMap();
        if (fare.getFilterProps() != null) {
            ArrayList values = null;
            HCITariffFilterProps filterProps = fare.getFilterProps();
            List<HCITariffReductionCard> cardL = filterProps == null ? null : filterProps.getCardL();
            if (cardL != null) {
                // collectionSizeOrDefault takes its capacity from the source collection and uses
                // 10 only for an iterable that is not a collection.
                ArrayList cards = new ArrayList(CollectionsKt.collectionSizeOrDefault(cardL, 10));
                for (HCITariffReductionCard card : cardL) {
                    cards.add(card.toString());
                }
                values = cards;
            }
            filterMap.put("REDUCTION", values);
            // Cleared before each category, so a missing list stores null rather than the previous
            // category's values.
            values = null;
            List<HCITariffTravellerType> typePersL = filterProps == null ? null : filterProps.getTypePersL();
            if (typePersL != null) {
                ArrayList travellerTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(typePersL, 10));
                for (HCITariffTravellerType travellerType : typePersL) {
                    travellerTypes.add(travellerType.toString());
                }
                values = travellerTypes;
            }
            filterMap.put("TRAVELLER", values);
            values = null;
            List<HCITariffUsage> usageL = filterProps == null ? null : filterProps.getUsageL();
            if (usageL != null) {
                ArrayList usages = new ArrayList(CollectionsKt.collectionSizeOrDefault(usageL, 10));
                for (HCITariffUsage usage : usageL) {
                    usages.add(usage.toString());
                }
                values = usages;
            }
            filterMap.put("USAGE", values);
            values = null;
            List<HCITariffComfortClass> classL = filterProps == null ? null : filterProps.getClassL();
            if (classL != null) {
                ArrayList comfortClasses = new ArrayList(CollectionsKt.collectionSizeOrDefault(classL, 10));
                for (HCITariffComfortClass comfortClass : classL) {
                    comfortClasses.add(comfortClass.toString());
                }
                values = comfortClasses;
            }
            filterMap.put("COMFORT", values);
        }
        this.filters = filterMap;
        List<HCITariffTicket> ticketL = fare.getTicketL();
        ArrayList<TariffInfo> ticketList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ticketL, 10));
        Iterator<HCITariffTicket> it = ticketL.iterator();
        // index is the ticket's position in ticketL and is compared with each ref's ticketX.
        int index = 0;
        while (it.hasNext()) {
            HCITariffTicket ticket = it.next();
            int nextIndex = index + 1;
            // index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // A ticket inherits referenced from the whole fare; otherwise it is referenced only if
            // some ref of type T points at its position. Example: one T ref with ticketX 1 over
            // three tickets marks only the second ticket.
            boolean ticketReferenced = referenced;
            if (!referenced) {
                if (refs != null && !refs.isEmpty()) {
                    Iterator<? extends HCITariffRef> refIterator = refs.iterator();
                    while (refIterator.hasNext()) {
                        HCITariffRef ref = refIterator.next();
                        Integer ticketX;
                        if (ref.getType() == HCITariffRefType.T && (ticketX = ref.getTicketX()) != null && ticketX.intValue() == index) {
                            ticketReferenced = true;
                            break;
                        }
                    }
                }
            }
            ticketList.add(new TariffInfo(ticket, common, ticketReferenced, null, 8));
            index = nextIndex;
        }
        // With no tickets, the fare itself becomes the single TariffInfo and carries the filters;
        // entries built from tickets get null filters instead.
        this.tickets = ticketList.isEmpty() ? CollectionsKt.listOf(new TariffInfo[]{new TariffInfo(fare, common, referenced, this.filters)}) : ticketList;
        Integer fSecRefX = fare.getFSecRefX();
        this.fromSectionRef = fSecRefX != null ? fSecRefX.intValue() : -1;
        Integer tSecRefX = fare.getTSecRefX();
        this.toSectionRef = tSecRefX != null ? tSecRefX.intValue() : -1;
    }

    @Override
    public boolean getFromPrice() {
        return this.fromPrice;
    }

    @Override
    public Station getInfoExternalContent() {
        return this.extInfo;
    }

    @Override
    public List getAttributes() {
        return this.messages;
    }

    @Override
    public Station getExternalContent() {
        return this.extContent;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getDetails() {
        return this.details;
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // Throws IndexOutOfBoundsException unless index is at least 0 and below getMessageCount().
        return this.messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public PriceInfo getPrice() {
        return this.price;
    }

    @Override
    public int getFromConSection() {
        return this.fromSectionRef;
    }

    @Override
    public int getToConSection() {
        return this.toSectionRef;
    }

    @Override
    public Map<String, List<String>> getFilterProperties() {
        // Returns the stored map itself, so callers share the same instance.
        return this.filters;
    }

    @Override
    public Iterable getTickets() {
        return this.tickets;
    }
}
