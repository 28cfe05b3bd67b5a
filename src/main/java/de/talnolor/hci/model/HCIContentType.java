/*
 * Ten kinds of content that an HCIContent can carry.
 */
package de.talnolor.hci.model;

public enum HCIContentType {
    UNDEF,
    APP_CTX,
    HTML,
    URL_APP,
    URL_EXT,
    URL_INT,
    URL_UNIVERSAL,
    LIB_TARIFF,
    WEBVIEW_TARIFF,
    XBOOK_CTX;
}
