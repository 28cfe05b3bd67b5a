package de.talnolor.data.request.options.ui;

import java.util.ArrayList;
import java.util.List;

import app.request.RequestParams;

/**
 * A group of option entries, shown as a header frame with the entries below it (FRAME), the
 * entries alone (INLINE) or one button that opens them on a screen of their own (SUBSCREEN).
 * nameId names the string resource of its title; url is an info page of the group.
 */
public class OptionUiGroup extends OptionUiDefinition {

    public enum GroupType {
        FRAME, INLINE, SUBSCREEN
    }

    public GroupType groupType;
    public String nameId;
    public String url;
    public String trackingKey;
    public boolean addDividers;
    public boolean hideOptionDescription;
    public List<OptionUiDefinition> children = new ArrayList<>();

    public GroupType getGroupType() {
        return groupType;
    }

    public String getNameId() {
        return nameId;
    }

    public String getUrl() {
        return url;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }

    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    /**
     * Active while one of its entries is active.
     */
    @Override
    public boolean isActive(RequestParams params) {
        for (OptionUiDefinition child : children) {
            if (child.isActive(params)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown while one of its entries is shown.
     */
    @Override
    public boolean isVisible(RequestParams params) {
        for (OptionUiDefinition child : children) {
            if (child.isVisible(params)) {
                return true;
            }
        }
        return false;
    }
}
