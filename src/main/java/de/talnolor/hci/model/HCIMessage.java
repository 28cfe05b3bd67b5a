/*
 * Pairs one HCIMessageType with boxed remX, himX and trfMsgX values, each null until written, and
 * a tag list that starts empty and is returned live.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIMessage {
    private HCIMessageType type;
    private Integer remX;
    private Integer himX;
    private Integer trfMsgX;
    private List<HCIMessageTagType> tagL = new ArrayList<>();

    public HCIMessageType getType() {
        return type;
    }

    public Integer getRemX() {
        return remX;
    }

    public Integer getHimX() {
        return himX;
    }

    public Integer getTrfMsgX() {
        return trfMsgX;
    }

    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }
}
