/*
 * Read-only record of provider strings and texts, an Integer iconX, a main HCIContent and a list
 * of HCIContent alternatives.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIExternalContent {
    private String provider;
    private String providerName;
    private String text;
    private String textS;
    private Integer iconX;
    private HCIContent content;
    /**
     * Starts empty, while content above is null until set, so either can be present without the
     * other.
     */
    private List<HCIContent> contentAlt = new ArrayList<>();

    public String getProvider() {
        return provider;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getText() {
        return text;
    }

    public String getTextS() {
        return textS;
    }

    public Integer getIconX() {
        return iconX;
    }

    public HCIContent getContent() {
        return content;
    }

    public List<HCIContent> getContentAlt() {
        return contentAlt;
    }
}
