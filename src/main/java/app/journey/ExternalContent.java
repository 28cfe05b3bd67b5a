/*
 * Wraps an external-content record from the HCI model as a Station. The Station getters are mapped
 * onto its fields: getCode gives the text, getCity the short text, getCountry the provider,
 * getAddress the provider name, getStyle the main content item and getProducts the alternative
 * items. create drops records that are null or have no main content, so instances made through it
 * always carry content. getParent returns a field-by-field copy made by the copy constructor, not
 * a separate parent object.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIContent;
import de.talnolor.hci.model.HCIExternalContent;
import de.talnolor.hci.model.HCIIcon;

import java.util.ArrayList;
import java.util.List;

import app.api.Station;
import app.api.TypedItem;
import app.util.CursorColumns;

@SuppressWarnings("FieldCanBeLocal")
public class ExternalContent implements Station {
    public TypedItem content;
    public List<TypedItem> alternatives;
    public String iconName;
    public String text;
    public String textShort;
    public String provider;
    public String providerName;

    /**
     * Returns null rather than an instance when the record is missing or has no main content, so
     * callers null-check the result instead of handling a half-filled object.
     */
    public static ExternalContent create(HCIExternalContent externalContent, HCICommon common) {
        if (externalContent == null) {
            return null;
        } else if (externalContent.getContent() == null) {
            return null;
        } else {
            return new ExternalContent(externalContent, common);
        }
    }

    public ExternalContent(HCIExternalContent externalContent, HCICommon common) {
        // A null record leaves every field null, alternatives included, unlike the copy
        // constructor, which never leaves alternatives null.
        if (externalContent == null) {
            return;
        }

        if (externalContent.getContent() != null) {
            content = new ContentTypeInfo(externalContent.getContent().getType(), externalContent.getContent().getContent());
        }
        text = externalContent.getText();
        textShort = externalContent.getTextS();
        // iconName ends up null when common is null or when the record's icon index does not
        // resolve in the icon list.
        HCIIcon icon = common == null ? null : CursorColumns.getItem(common.getIcoL(), externalContent.getIconX());
        iconName = icon != null ? icon.getRes() : null;
        ArrayList<TypedItem> contentAlt = new ArrayList<>();
        // Each alternative is wrapped the same way as the main content, keeping its type and
        // content in input order.
        for (HCIContent content : externalContent.getContentAlt()) {
            contentAlt.add(new ContentTypeInfo(content.getType(), content.getContent()));
        }
        alternatives = contentAlt;
        provider = externalContent.getProvider();
        providerName = externalContent.getProviderName();
    }

    @Override
    public String getCode() {
        return text;
    }

    @Override
    public TypedItem getStyle() {
        return content;
    }

    @Override
    public Station getParent() {
        return new ExternalContent(this);
    }

    @Override
    public String getCity() {
        return textShort;
    }

    @Override
    public String getCountry() {
        return provider;
    }

    @Override
    public String getAddress() {
        return providerName;
    }

    @Override
    public List<TypedItem> getProducts() {
        return alternatives;
    }

    @Override
    public String getIconName() {
        return iconName;
    }

    /**
     * The argument must be an ExternalContent, or the cast throws ClassCastException. Scalar
     * fields and the content item are shared with the source. alternatives gets a new list, so
     * adding to or removing from the copy's list leaves the source untouched, although the items
     * themselves are shared. A null list becomes an empty one.
     */
    public ExternalContent(Station station) {
        ExternalContent c = (ExternalContent) station;
        content = c.content;
        alternatives = c.alternatives != null ? new ArrayList<>(c.alternatives) : new ArrayList<TypedItem>();
        iconName = c.iconName;
        text = c.text;
        textShort = c.textShort;
        provider = c.provider;
        providerName = c.providerName;
    }
}
