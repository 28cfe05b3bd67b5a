package app.journey;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIRemark;

import java.util.ArrayList;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.Section;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.util.CursorColumns;

/**
 * An implementation of the {@link Section} interface which represents a segment of a GIS route.
 *
 */
public class GisRouteSegment implements Section {

    /**
     * Contains the route section part of the corresponding Hci route response element.
     */
    public HCIGisRouteSegment segment;

    /**
     * Contains the common part of the corresponding Hci route response object.
     */
    public final HCICommon common;

    /**
     * The attributes of this segment. This is a list of properties.
     */
    public PropertyList<Attribute> attributes;

    /**
     * The list of {@link ConnectionMessage messages} for this segment.
     */
    public List<ConnectionMessage> messages;

    /**
     * Creates a new object representing a segment of a GIS route.
     *
     * @param response  The response object for the section itself.
     * @param responseC The common part of the GIS route's response object.
     */
    public GisRouteSegment(HCIGisRouteSegment response, HCICommon responseC) {
        // Store the section's response
        segment = response;
        // Store a reference to the response's common part as well.
        common = responseC;

        // Create the list of attributes and fill it.
        attributes = new PropertyList<>();
        // Each entry indexes the remark list in common directly. Attributes get an empty text and
        // no range, so they apply to the whole segment.
        for (int index : response.getRRefL()) {
            // Get the remark descriptor.
            HCIRemark remark = responseC.getRemL().get(index);
            attributes.properties.add(new PropertyValue<>(new CodedValue(remark.getCode(), "", remark.getPrio())));
        }

        // Create a list of messages and insert them. Currently, these only account to the entire
        // section.
        messages = new ArrayList<>();
        // Messages are added without a source name and apply to the whole segment.
        CursorColumns.addMessages(messages, response.getMsgL(), responseC, false, null);
    }

    @Override
    public int getDuration() {
        return segment.getPolyS();
    }

    @Override
    public String getDirection() {
        return segment.getManTx();
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public int getDistance() {
        return segment.getDist();
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public String getName() {
        return segment.getName();
    }

    @Override
    public int getType2() {
        // Returns the segment's end index in the polyline, the counterpart of getDuration (the start index).
        return segment.getPolyE();
    }

    /**
     * Returns the resource of the segment's icon, or null if there is none.
     */
    @Override
    public String getOperator() {
        String iconRes = null;

        // The icon index must be non-negative and inside the icon list; otherwise null is returned
        // instead of throwing.
        if (segment != null && segment.getIcoX() != null && segment.getIcoX() >= 0 &&
                common.getIcoL() != null && common.getIcoL().size() > segment.getIcoX())

            iconRes = common.getIcoL().get(segment.getIcoX()).getRes();

        return iconRes;
    }
}
