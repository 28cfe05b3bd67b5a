package de.talnolor.data;

/**
 * What the content of a TypedItem is (a URL, HTML, a tariff link...). Stored by name().
 */
public enum ContentType {
    WITHOUT_CONTENT, APP_CTX, HTML, URL_APP, URL_EXT, URL_INT, URL_UNIVERSAL, TARIFF_WITH_LIB,
    TARIFF_WITH_WEB, TARIFF_XBOOK
}
