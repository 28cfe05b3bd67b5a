/*
 * Turns one section of an HCI connection into the app's individual-section model, using the shared
 * HCICommon lookup tables. The constructor works out the messages, attributes, via stops, route,
 * product and traffic-message overlay once, mostly from the section's GIS route. Most getters read
 * straight from the section or its GIS route and fall back to -1, null or a default style when a
 * value is missing. The route can arrive later: isLoaded reports whether it is set, load starts a
 * task for this section index, and setResult replaces it. Attributes from the journey info factory
 * form a tail of the attribute list, and replaceAttributes swaps out that tail.
 */
package app.journey;

import android.text.TextUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageType;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCITrafficMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndividualSection;
import app.api.LineDescriptor;
import app.api.LocationSection;
import app.api.MessageSource;
import app.api.RouteDescriptor;
import app.api.Section2;
import app.api.Section;
import app.api.TripResult;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.config.AppSettings;
import app.converter.JourneyInfoFactory;
import app.converter.LocationConverter;
import app.loader.TaskFactory;
import app.util.CursorColumns;

public class JourneySection implements IndividualSection, TariffSummary {
    /**
     * Passed unchanged to the load task together with sectionIndex.
     */
    public final Connection request;
    public final HCIConSection section;
    /**
     * Index into connection.getSecL(); also used by StopImpl to build the departure and arrival
     * stops.
     */
    public final int sectionIndex;
    public final HCIConnection connection;
    public final HCICommon common;
    public LocationSection trafficInfo;
    public Vector<Section> viaStops;
    public TripResult route;
    public Product product;
    public PropertyList<Attribute> attributes;
    /**
     * Number of trailing entries in attributes that came from the last replaceAttributes call;
     * starts at 0.
     */
    public int attributeCount;
    public List<ConnectionMessage> messages;

    public JourneySection(Connection request, HCIConnection connection, HCICommon common, int number) {
        this.request = request;
        this.connection = connection;
        // An index outside secL throws IndexOutOfBoundsException from the list.
        section = connection.getSecL().get(number);
        this.common = common;
        sectionIndex = number;
        messages = new ArrayList<>();
        // Messages of the section come first, then those of its GIS route.
        CursorColumns.addMessages(messages, section.getMsgL(), common, false, null);
        if (section.getGis() != null) {
            CursorColumns.addMessages(messages, section.getGis().getMsgL(), common, false, null);
        }
        attributes = new PropertyList<>();

        // Child sections whose product cannot be resolved are skipped, so the number of attributes
        // added here can be lower than the number of children.
        for (int i = 0; i < section.getChildSecL().size(); i++) {
            HCIConSection subsection = section.getChildSecL().get(i);
            Product subProduct = findProduct(common, subsection.getGis());
            if (subProduct == null) {
                continue;
            } else {
                // with "baim" set, the attribute also carries the remarks and the distance of the subsection
                if (AppSettings.instance.getConnectionOptions().containsKey("baim")) {
                    // Remark texts are joined with ", ". For example, remark references whose
                    // texts are "Stairs" and "Lift" give "Stairs, Lift". A distance that is null
                    // or 0 leaves dist as "".
                    StringBuilder sb = new StringBuilder();
                    if (subsection.getGis() != null && subsection.getGis().getRRefL() != null) {
                        for (int iRRef : subsection.getGis().getRRefL()) {
                            if (sb.length() > 0) sb.append(", ");
                            sb.append(common.getRemL().get(iRRef).getTxtN());
                        }
                    }
                    String dist = "";
                    if (subsection.getGis() != null && subsection.getGis().getDist() != null && subsection.getGis().getDist() != 0)
                        dist = subsection.getGis().getDist().toString();
                    attributes.properties.add(new PropertyValue<>(new CodedValue(
                            ((IconImpl) ((HciProduct) subProduct).getIcon()).getLongName(),
                            sb.toString(),
                            -1,
                            "$WALK_TEXT",
                            sb.toString(),
                            "$DIST",
                            dist
                    )));
                } else {
                    // Without that option, the attribute holds the icon's long name and short text
                    // with priority -1.
                    attributes.properties.add(new PropertyValue<>(new CodedValue(
                            ((IconImpl) ((HciProduct) subProduct).getIcon()).getLongName(),
                            ((IconImpl) ((HciProduct) subProduct).getIcon()).shortText,
                            -1
                    )));
                }
            }
        }

        if (section.getGis() != null && section.getGis().getRRefL() != null) {
            for (int index : section.getGis().getRRefL()) {
                // The icon resource stays blank for deviation sections and when the remark's icon
                // index does not resolve. Text and priority always come from the remark.
                HCIIcon icon = CursorColumns.getItem(common.getIcoL(), common.getRemL().get(index).getIcoX());
                attributes.properties.add(new PropertyValue<>(new CodedValue(
                        getType() != TalnolorDataTypes.IVGisType.DEVIATION && icon != null ? icon.getRes() : "",
                        common.getRemL().get(index).getTxtN(),
                        common.getRemL().get(index).getPrio())));
            }
        }

        // Without a GIS route, viaStops, product and trafficInfo stay null, and route stays null
        // until the child-section fallback below.
        if (section.getGis() != null) {
            JourneyInfoFactory infoFactory = new JourneyInfoFactory();
            viaStops = infoFactory.convertSegments(section.getGis().getSegL(), common);
            route = infoFactory.getRoute(common, section.getGis());

            product = findProduct(common, section.getGis());

            HCIGisRoute gis = section.getGis();
            List<ConnectionMessage> connectionMessages = new ArrayList<>();
            CursorColumns.addMessages(connectionMessages, infoFactory.getMessages(gis), common, false, null);
            messages.addAll(connectionMessages);
            // On this first call attributeCount is 0, so nothing is removed; the factory
            // attributes are appended after the child and remark attributes.
            replaceAttributes(infoFactory.getAttributes(section.getGis()));

            HCIGisRoute trafficInfoTrain = section.getGis();

            // collects the locations and the route lines of the traffic messages
            LocationSection section = null;
            TripResult routeLine = null;
            HCICommon common1 = common;
            if (common1 != null) {
                List<HCIMessage> msgL = infoFactory.getMessages(trafficInfoTrain);
                // An empty message list leaves the overlay null.
                if (!msgL.isEmpty()) {
                    LocationConverter locationImplMapper = new LocationConverter();
                    Vector<Location> locL = new Vector<>();
                    TripResult.TripResultBuilder routeLineBuilder = new TripResult.TripResultBuilder();
                    for (HCIMessage msg : msgL) {
                        // Only traffic messages count; a message whose traffic-message index does
                        // not resolve is skipped.
                        if (msg.getType() != HCIMessageType.TRAF) continue;
                        HCITrafficMessage hciMessage = CursorColumns.getItem(common1.getTrffMsgL(), msg.getTrfMsgX());
                        if (hciMessage == null) continue;
                        HCILocation hciLocation = CursorColumns.getItem(common1.getLocL(), hciMessage.getLocX());
                        Location location = null;
                        // The location is added before the polyline check, so a message with a
                        // location but no route still adds its location to the overlay.
                        if (hciLocation != null) {
                            location = locationImplMapper.convert(hciLocation, common1);
                            if (hciMessage.getName() != null)
                                location.setName(hciMessage.getName());
                            locL.add(location);
                        }
                        HCIIcon icon = CursorColumns.getItem(common1.getIcoL(), hciMessage.getIcoX());
                        Integer priority = null;
                        if (icon != null) {
                            // The icon's background colour, parsed, becomes the priority of every
                            // route segment drawn for this message.
                            priority = CursorColumns.parseColor(icon.getBg());
                        }
                        TripResult tripResult = infoFactory.getRouteFromPolyline(common1, hciMessage.getPolyG());
                        if (tripResult == null || tripResult.getRoutes().isEmpty())
                            continue;
                        for (Section2 routeSegment : tripResult.getRoutes()) {
                            app.collections.RouteLineStyle style = new app.collections.RouteLineStyle(routeSegment.attributes);
                            if (priority != null)
                                style.priority = priority;
                            routeLineBuilder.addRoute(new Section2(routeSegment.points, style));
                        }
                    }
                    routeLine = routeLineBuilder.build();
                    // The overlay is created whenever the message list is non-empty, even if no
                    // traffic message matched; it then holds no locations and an empty route line.
                    section = new LocationSection(null);
                    section.locations = locL;
                    section.header = routeLine;
                }
            } else {
                section = null;
            }
            trafficInfo = section;
        }

        // When no route came from the GIS route, the route is built from the child sections;
        // isLoaded turns true only if the factory returns one.
        if (!isLoaded() && section.getChildSecL().size() > 0) {
            route = new JourneyInfoFactory().getRouteFromSections(common, section.getChildSecL());
        }
    }

    @Override
    public void setResult(TripResult tripResult) {
        route = tripResult;
    }

    @Override
    public String getCode() {
        return getSummaryText();
    }

    @Override
    public boolean matchesFilter(boolean expanded) {
        // True when getSectionText gives non-null text for the section in the requested mode.
        return CursorColumns.getSectionText(section, expanded) != null;
    }

    @Override
    public LocationSection getLocationSection() {
        return trafficInfo;
    }

    @Override
    public Vector<Section> getSections() {
        return viaStops;
    }

    @Override
    public boolean isLoaded() {
        return route != null;
    }

    @Override
    public boolean isReachable() {
        // Returns true if any remark referenced by the GIS route is of type A and has the code
        // "indoor", ignoring case; for example, the code "Indoor" matches.
        if (section.getGis() == null || section.getGis().getRRefL() == null) return false;
        List<Integer> rRefL = section.getGis().getRRefL();
        for (int i = 0; i < rRefL.size(); i++) {
            HCIRemark iRem = common.getRemL().get(rRefL.get(i));
            if (iRem.getType() == HCIRemarkType.A && iRem.getCode() != null && "indoor".equals(iRem.getCode().toLowerCase()))
                return true;
        }
        return false;
    }

    @Override
    public void setSections(Vector<Section> _sections) {
        this.viaStops = _sections;
    }

    // removes the attributes added by the previous call before adding the new ones
    public void replaceAttributes(List<Attribute> newAttributes) {
        for (int i = 0; i < attributeCount; i++)
            attributes.properties.remove(attributes.size() - 1);
        for (int i = 0; i < newAttributes.size(); i++)
            attributes.addProperty(newAttributes.get(i));
        attributeCount = newAttributes.size();
    }

    @Override
    public String formatPrice(boolean short_) {
        return CursorColumns.getSectionText(section, short_);
    }

    @Override
    public List<? extends MessageSource> getItems() {
        // Order is departure stop, via stops, then arrival stop; via stops are left out while
        // viaStops is null.
        ArrayList<MessageSource> sections = new ArrayList<>();
        sections.add(getDepartureStop());
        if (viaStops != null)
            sections.addAll(viaStops);
        sections.add(getArrivalStop());
        return sections;
    }

    @Override
    public boolean isRealtime() {
        // Reads the same context string that getSummaryText and getCode return; a null or empty
        // string counts as not realtime.
        return section.getGis() != null && !TextUtils.isEmpty(section.getGis().getCtx());
    }

    public final LineDescriptor styleFor(Integer detailsResId, Integer productId) {
        // Looks up the draw style and the product by index in the common tables.
        return new RouteLineStyle(common, CursorColumns.getItem(common.getLDrawStyleL(), detailsResId), CursorColumns.getItem(common.getProdL(), productId));
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        // Any section type not listed here maps to UNKNOWN.
        if (section.getType() == HCIConSectionType.TRSF) {
            return TalnolorDataTypes.IVGisType.TRANSFER;
        } else if (section.getType() == HCIConSectionType.WALK) {
            return TalnolorDataTypes.IVGisType.WALK;
        } else if (section.getType() == HCIConSectionType.BIKE) {
            return TalnolorDataTypes.IVGisType.BIKE;
        } else if (section.getType() == HCIConSectionType.KISS) {
            return TalnolorDataTypes.IVGisType.KISSRIDE;
        } else if (section.getType() == HCIConSectionType.PARK) {
            return TalnolorDataTypes.IVGisType.PARKRIDE;
        } else if (section.getType() == HCIConSectionType.TAXI) {
            return TalnolorDataTypes.IVGisType.TAXI;
        } else if (section.getType() == HCIConSectionType.TETA) {
            return TalnolorDataTypes.IVGisType.TETA;
        } else if (section.getType() == HCIConSectionType.DEVI) {
            return TalnolorDataTypes.IVGisType.DEVIATION;
        } else if (section.getType() == HCIConSectionType.CHKI) {
            return TalnolorDataTypes.IVGisType.CHECKIN;
        } else if (section.getType() == HCIConSectionType.CHKO) {
            return TalnolorDataTypes.IVGisType.CHECKOUT;
        } else {
            return TalnolorDataTypes.IVGisType.UNKNOWN;
        }
    }

    @Override
    public TripResult getResult() {
        return route;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public int getTransferCount() {
        // The altitude getters map as follows: negAlt gives the transfer count, posAlt the stop
        // count, maxAlt the line count and minAlt the platform count. Each returns -1 without a
        // GIS route or value.
        return section.getGis() != null && section.getGis().getNegAlt() != null ? section.getGis().getNegAlt() : -1;
    }

    @Override
    public int getStopCount() {
        return section.getGis() != null && section.getGis().getPosAlt() != null ? section.getGis().getPosAlt() : -1;
    }

    @Override
    public int getPassengerCount() {
        // 0 when the section has no journey.
        return section.getJny() != null ? section.getJny().getChgDurR() : 0;
    }

    @Override
    public Stop getArrivalStop() {
        return StopImpl.fromConnectionArrival(connection, common, sectionIndex);
    }

    @Override
    public int getLineCount() {
        return section.getGis() != null && section.getGis().getMaxAlt() != null ? section.getGis().getMaxAlt() : -1;
    }

    @Override
    public int getPlatformCount() {
        return section.getGis() != null && section.getGis().getMinAlt() != null ? section.getGis().getMinAlt() : -1;
    }

    public void setAltitudes(int minAlt, int maxAlt, int posAlt, int negAlt) {
        // Writes into the HCI route itself, so the altitude getters return the new values; does
        // nothing when there is no GIS route.
        if (section.getGis() == null) return;

        section.getGis().setMinAlt(minAlt);
        section.getGis().setMaxAlt(maxAlt);
        section.getGis().setPosAlt(posAlt);
        section.getGis().setNegAlt(negAlt);
    }

    @Override
    public boolean isExtended() {
        return section.getHide();
    }

    @Override
    public void load(TaskFactory taskFactory, LoadDataCallback presenter) {
        // The task receives the request, the section index, this section and the callback, and is
        // executed at once.
        taskFactory.createTask(null, request, sectionIndex, this, presenter).execute();
    }

    @Override
    public int getDuration() {
        // The getDurR duration takes precedence over getDurS; returns -1 when neither is present.
        if (section.getGis() != null && section.getGis().getDurR() != null)
            return CursorColumns.parseDuration(section.getGis().getDurR());
        if (section.getGis() != null && section.getGis().getDurS() != null)
            return CursorColumns.parseDuration(section.getGis().getDurS());
        return -1;
    }

    @Override
    public String getSummaryText() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public Stop getDepartureStop() {
        return StopImpl.fromConnectionDeparture(connection, common, sectionIndex);
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public LineDescriptor getDetailStyle() {
        return section.getGis() != null ? styleFor(section.getGis().getResLDrawStyleX(), section.getGis().getProdX()) : new RouteLineStyle();
    }

    @Override
    public int getDistance() {
        // A distance of 0 is treated the same as a missing one and gives -1.
        if (section.getGis() != null && section.getGis().getDist() != null && section.getGis().getDist() != 0)
            return section.getGis().getDist();
        return -1;
    }

    @Override
    public RouteDescriptor getIcon() {
        // Without a product, an IconImpl built from nulls is returned instead of null.
        return product != null ? product.getIcon() : new IconImpl(null, null);
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public String getName() {
        return product != null ? product.getName() : null;
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        return section.getGis() != null ? styleFor(section.getGis().getSumLDrawStyleX(), section.getGis().getProdX()) : new RouteLineStyle();
    }

    @Override
    public boolean isExpanded() {
        // True as soon as via stops are set, whether by the constructor or by setSections.
        return viaStops != null;
    }

    public static Product findProduct(HCICommon common, HCIGisRoute gisRoute) {
        // Returns null when the route is null or its product index does not resolve.
        if (gisRoute == null) return null;
        final HCIProduct prod = CursorColumns.getItem(common.getProdL(), gisRoute.getProdX());
        return prod != null ? new HciProduct(prod, common) : null;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

}
