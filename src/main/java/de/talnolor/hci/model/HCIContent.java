/*
 * Pairs an HCIContentType with its content string, both null until assigned.
 */
package de.talnolor.hci.model;

public class HCIContent {
    private HCIContentType type;
    private String content;

    public HCIContentType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
