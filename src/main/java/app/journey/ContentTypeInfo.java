/*
 * Converts an HCI content type into the app's ContentType and pairs it with a text that is
 * returned as the item's name.
 */
package app.journey;

import de.talnolor.data.ContentType;
import de.talnolor.hci.model.HCIContentType;

import app.api.TypedItem;

public class ContentTypeInfo implements TypedItem {
    public ContentType type;
    public String text;

    public ContentTypeInfo(HCIContentType type, String text) {
        // Most values map to the same-named constant; LIB_TARIFF, WEBVIEW_TARIFF and XBOOK_CTX map
        // to the tariff constants. UNDEF and any unlisted value both become WITHOUT_CONTENT. A
        // null type throws NullPointerException at the switch.
        switch (type) {
            case APP_CTX:
                this.type = ContentType.APP_CTX;
                break;
            case HTML:
                this.type = ContentType.HTML;
                break;
            case UNDEF:
                this.type = ContentType.WITHOUT_CONTENT;
                break;
            case URL_APP:
                this.type = ContentType.URL_APP;
                break;
            case URL_EXT:
                this.type = ContentType.URL_EXT;
                break;
            case URL_INT:
                this.type = ContentType.URL_INT;
                break;
            case URL_UNIVERSAL:
                this.type = ContentType.URL_UNIVERSAL;
                break;
            case LIB_TARIFF:
                this.type = ContentType.TARIFF_WITH_LIB;
                break;
            case WEBVIEW_TARIFF:
                this.type = ContentType.TARIFF_WITH_WEB;
                break;
            case XBOOK_CTX:
                this.type = ContentType.TARIFF_XBOOK;
                break;
            default:
                this.type = ContentType.WITHOUT_CONTENT;
                break;
        }
        this.text = text;
    }

    @Override
    public ContentType getType() {
        return type;
    }

    @Override
    public String getName() {
        return text;
    }

}
