/*
 * Turns a connection's tariff details into parcelable view models that can be shown in a list:
 * groups of purchase options, lists of fares, and single ticket products with their external
 * links. buildTariffGroups walks each product group and its offer options and builds a TariffList
 * for every option from its fare sets. buildTariffList does the same for the tariff's top-level
 * offers and can keep only free tickets. Both create each ticket through buildTariffProduct, which
 * makes the link with TariffLinks and ties the product and link to each other; buildExternalLink
 * does this for the tariff-wide links. The nested types form the tree TariffGroup, TariffOption,
 * TariffList, TariffFare, TariffProduct, and each writes itself to a Parcel in a fixed field order
 * that its Parcel constructor must read back the same way.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.api.Connection;
import app.api.ConnectionMessage;
import app.api.Container;
import api.ContentObject;
import api.ExternalContent;
import app.api.MessageSource;
import app.api.OfferDetails;
import app.api.OfferInfo;
import app.api.PriceInfo;
import app.api.ProductDetails;
import app.api.ProductGroup;
import app.api.ProductInfo;
import app.api.TariffDetails;
import api.TariffLocation;
import app.config.AppConfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.ContentType;
import de.talnolor.data.TariffProductData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.HafasSerializer;
import app.journey.json.JsonFare;
import app.journey.json.JsonProductGroup;
import app.journey.json.JsonTariffProductData;
import app.journey.json.JsonTariffTicket;
import com.google.gson.JsonParser;
import app.talnolor.utils.TalnolorUiUtils;
import app.journey.JsonUtils;

/**
 * Holds only static builders and nested types, and is declared abstract so it cannot be
 * instantiated directly.
 */
public abstract class TariffUtils {
    /**
     * Returns an empty list when tariffDetails is null; otherwise connection must be non-null,
     * because its sections and its own tariff are read for every option. The products built here
     * get no connection, so they carry no reconstruction key.
     */
    public static List<TariffGroup> buildTariffGroups(Context context, TariffDetails tariffDetails, Connection connection) {
        List<TariffGroup> tariffGroups = new ArrayList<>();
        if (tariffDetails != null) {
            for (ProductGroup productGroup : tariffDetails.getProducts()) {
                TariffGroup tariffGroup = new TariffGroup();
                tariffGroup.title = productGroup.getTitle();
                List<ConnectionMessage> groupMessages = new ArrayList<>();
                // ProductGroup exposes messages only as a count plus an indexed getter, so they
                // are copied into a plain list that the group can hold and parcel.
                for (int i = 0; i < productGroup.getMessageCount(); i++) {
                    groupMessages.add(productGroup.getMessage(i));
                }
                tariffGroup.messages = groupMessages;
                List<TariffOption> tariffOptions = new ArrayList<>();
                for (OfferInfo offerInfo : productGroup.getOptions()) {
                    List<ConnectionMessage> optionMessages = new ArrayList<>();
                    for (int i = 0; i < offerInfo.getMessageCount(); i++) {
                        optionMessages.add(offerInfo.getMessage(i));
                    }
                    TariffOption option = new TariffOption(context, offerInfo.getTitle(), offerInfo.getDescription(), offerInfo.getDetails(), offerInfo.getPrice(), offerInfo.getIcon(), optionMessages);
                    // Start and end names are set only when both section indexes fall in 0 to
                    // sectionCount-1. With 3 sections, from=0 and to=2 takes the departure of
                    // section 0 and the arrival of section 2; to=3 or from=-1 leaves both names
                    // null.
                    boolean isPartial = offerInfo.getFromSectionIndex() > -1
                            && offerInfo.getFromSectionIndex() < connection.getSectionCount()
                            && offerInfo.getToSectionIndex() > -1
                            && offerInfo.getToSectionIndex() < connection.getSectionCount();
                    if (isPartial) {
                        String fromLoc = connection.getSection(offerInfo.getFromSectionIndex()).getDeparture().getLocation().toString();
                        String toLoc = connection.getSection(offerInfo.getToSectionIndex()).getArrival().getLocation().toString();
                        option.startName = fromLoc;
                        option.endName = toLoc;
                    }
                    // Stays null unless the offer's external content has a type that TariffLinks
                    // supports, as checked in buildExternalLink.
                    option.externalLink = buildExternalLink(context, offerInfo.getExternalContent(), tariffDetails, connection);
                    option.fareSets = offerInfo.getFareSets();
                    // The products and the option's TariffList are built from the connection's own
                    // tariff, not the tariffDetails argument, and it must be non-null because its
                    // external content is read below.
                    TariffDetails tariff = connection.getTariff();
                    List<TariffFare> tariffFareList = new ArrayList<>();
                    for (ProductInfo productSet : option.fareSets) {
                        List<TariffProduct> tpList = new ArrayList<>();
                        for (ProductDetails product : productSet.getProductsList()) {
                            // The fare set's fromConSection is the default, and a product's own
                            // value replaces it when it is 0 or more. With a set value of 1, a
                            // product value of -1 gives 1 and a product value of 2 gives 2.
                            Integer priority = productSet.getFromConSection();
                            if (product.getFromConSection() >= 0) {
                                priority = product.getFromConSection();
                            }
                            for (OfferDetails offer : product.getTickets()) {
                                // With a null connection, buildTariffProduct drops the
                                // reconstruction key and gives the link no connection.
                                TariffProduct tariffProduct = buildTariffProduct(context, tariff, offer, null);
                                tariffProduct.messages = product.getAttributes();
                                tariffProduct.priority = priority;
                                ExternalContent infoContent = product.getInfoExternalContent();
                                if (infoContent != null && infoContent.getContent() != null) {
                                    tariffProduct.externalLink = TariffLinks.createLink(context, infoContent, tariff);
                                    // Points the info link back at its product, the same pairing
                                    // that the TariffProduct constructor makes for the main link.
                                    tariffProduct.externalLink.setTariffDefinition(tariffProduct);
                                }
                                tpList.add(tariffProduct);
                            }
                        }
                        String fareName = productSet.getName();
                        String fareDescription = productSet.getDescription();
                        // A fare set whose products have no tickets adds no TariffFare, so an
                        // empty heading never appears.
                        if (!tpList.isEmpty()) {
                            tariffFareList.add(new TariffFare(fareName, fareDescription, tpList, productSet.getIconName(), productSet.getAttributes()));
                        }
                    }
                    ExternalLink startLink = tariff.getExternalContent() != null ? TariffLinks.createLink(context, tariff.getExternalContent(), null) : null;
                    // All three flags are false here and only the main link is set, so the
                    // option's list never shows the no-tariff note.
                    option.tariffList = new TariffList(tariffFareList, tariff.getAttributes(), false, false, false, startLink, null, null, null);
                    tariffOptions.add(option);
                }
                tariffGroup.options = tariffOptions;
                tariffGroups.add(tariffGroup);
            }
        }
        return tariffGroups;
    }

    /**
     * isNoOffer starts true and is cleared when a ticket is added, or when a paid ticket is
     * skipped in freeOnly mode. hasFares records any free ticket and containsOffers records any
     * paid ticket, whatever the mode. With freeOnly and a single paid ticket, the result has no
     * fares, containsOffers is true and the note stays hidden. A null tariffDetails gives no
     * fares, null links and empty messages.
     */
    public static TariffList buildTariffList(Context context, TariffDetails tariffDetails, boolean freeOnly, Connection connection) {
        boolean isNoOffer = true;
        boolean hasFares = false;
        boolean containsOffers = false;
        List<TariffFare> tariffFareList = new ArrayList<>();
        if (tariffDetails != null) {
            for (ProductInfo productSet : tariffDetails.getOffers()) {
                List<TariffProduct> tpList = new ArrayList<>();
                for (ProductDetails product : productSet.getProductsList()) {
                    Integer priority = productSet.getFromConSection();
                    if (product.getFromConSection() >= 0) {
                        priority = product.getFromConSection();
                    }
                    for (OfferDetails offer : product.getTickets()) {
                        if (!offer.isFree()) {
                            containsOffers = true;
                            // only free tickets are listed in this mode
                            if (freeOnly) {
                                isNoOffer = false;
                                continue;
                            }
                        } else {
                            hasFares = true;
                        }
                        // Unlike buildTariffGroups, the connection is passed on here, so web
                        // tariffs keep the connection's reconstruction key.
                        TariffProduct tariffProduct = buildTariffProduct(context, tariffDetails, offer, connection);
                        tariffProduct.messages = product.getAttributes();
                        tariffProduct.priority = priority;
                        ExternalContent infoContent = product.getInfoExternalContent();
                        if (infoContent != null && infoContent.getContent() != null) {
                            ExternalLink externalLink = TariffLinks.createLink(context, infoContent, tariffDetails);
                            // The info link gets the connection before it is bound to its product.
                            externalLink.setConnection(connection, null);
                            tariffProduct.externalLink = externalLink;
                            externalLink.setTariffDefinition(tariffProduct);
                        }
                        tpList.add(tariffProduct);
                        isNoOffer = false;
                    }
                }
                String fareName = productSet.getName();
                String fareDescription = productSet.getDescription();
                if (!tpList.isEmpty()) {
                    tariffFareList.add(new TariffFare(fareName, fareDescription, tpList, productSet.getIconName(), productSet.getAttributes()));
                }
            }
        }
        ExternalLink startLink = null;
        ExternalLink operatorLink = null;
        ExternalLink originLink = null;
        ExternalLink viaLink = null;
        List<ConnectionMessage> attributes = new ArrayList<>();
        if (tariffDetails != null) {
            // Each of the four links is null when its content is missing or of an unsupported
            // type, and the TariffList keeps the null.
            startLink = buildExternalLink(context, tariffDetails.getExternalContent(), tariffDetails, connection);
            operatorLink = buildExternalLink(context, tariffDetails.getOperator(), tariffDetails, connection);
            originLink = buildExternalLink(context, tariffDetails.getOrigin(), tariffDetails, connection);
            viaLink = buildExternalLink(context, tariffDetails.getVia(), tariffDetails, connection);
            attributes = tariffDetails.getAttributes();
        }

        // The note is shown only when no ticket was found at all and the
        // DETAILS_TARIFF_NOTE_NO_TARIFF config flag is on; the flag defaults to false.
        boolean showNoTariffNote = isNoOffer && AppConfig.current.getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false);
        return new TariffList(tariffFareList, attributes, hasFares, containsOffers, showNoTariffNote, startLink, operatorLink, originLink, viaLink);
    }

    /**
     * Builds one ticket from an offer: it formats the price, creates the link through TariffLinks,
     * and looks up product data in tariffDetails by the link's content. tariffDetails must be
     * non-null, and the created link is used without a null check.
     */
    public static TariffProduct buildTariffProduct(Context context, TariffDetails tariffDetails, OfferDetails offerDetails, Connection connection) {
        // The key stays null when there is no connection.
        String reconstructionKey = null;
        if (connection != null) {
            reconstructionKey = connection.getReconstructionKey();
        }

        String name = offerDetails.getName();
        String description = offerDetails.getDescription();
        String price = TalnolorUiUtils.formatCurrency(context, offerDetails.getPrice());
        String details = offerDetails.getDetails();
        String buyLabel = offerDetails.getBuyLabel();
        // Falls back to the app's buy-ticket string when the offer has no buy label of its own.
        String label = buyLabel == null ? context.getString(R.string.haf_ticket_buy) : buyLabel;

        ExternalContent content = offerDetails.getExternalContent();
        ExternalLink externalLink = TariffLinks.createLink(context, content, tariffDetails);
        // The link receives the connection even when it is null, so a link is never left with an
        // earlier connection.
        externalLink.setConnection(connection, null);

        // the reconstruction key is only passed on for web tariffs
        if (!externalLink.getType().equals(ContentType.TARIFF_WITH_WEB)) {
            reconstructionKey = null;
        }

        TariffProductData productData = tariffDetails.getTariffProduct(externalLink.getContent());
        // The constructor calls setTariffDefinition on the link, so the link and the product refer
        // to each other.
        TariffProduct tariffProduct = new TariffProduct(name, description, price, details, label, externalLink, productData, reconstructionKey);
        // The headers replace the default empty map only when they are present, so attributes is
        // never null.
        if (offerDetails.getHeaders() != null) {
            tariffProduct.attributes = offerDetails.getHeaders();
        }
        return tariffProduct;
    }

    /**
     * Returns null unless the content, its content object and its type are all present and
     * TariffLinks supports that type. Otherwise it creates the link, binds a TariffProduct to it
     * as its tariff definition, and attaches the connection. details must be non-null in that
     * case.
     */
    public static ExternalLink buildExternalLink(Context context, ExternalContent content, TariffDetails details, Connection conn) {
        ExternalLink externalLink = null;
        if (content != null && content.getContent() != null && content.getContent().getType() != null && TariffLinks.isSupportedType(content.getContent().getType())) {
            externalLink = TariffLinks.createLink(context, content, details);
            String reconstructionKey = null;
            // The product data is looked up before the branch but is used only for the non-XBOOK
            // product.
            TariffProductData productData = details.getTariffProduct(externalLink.getContent());
            // As in buildTariffProduct, only TARIFF_WITH_WEB links carry the connection's
            // reconstruction key.
            if (externalLink.getType().equals(ContentType.TARIFF_WITH_WEB) && conn != null) {
                reconstructionKey = conn.getReconstructionKey();
            }
            TariffProduct tariffProduct = null;
            ContentObject contentObject = content.getContent();
            if (contentObject != null && ContentType.TARIFF_XBOOK.equals(contentObject.getType())) {
                Collection<ProductInfo> offers = details.getOffers();
                // Each iterator() call starts fresh, so next() returns the first offer; only the
                // first product of that first offer is used.
                if (offers.iterator().hasNext()) {
                    ProductInfo offer = offers.iterator().next();
                    Iterator<ProductDetails> it = offer.getProductsList().iterator();
                    if (it.hasNext()) {
                        ProductDetails product = it.next();
                        Integer priority = offer.getFromConSection();
                        if (product.getFromConSection() >= 0) {
                            priority = product.getFromConSection();
                        }
                        // This product gets its own empty ExternalLink and no buy label, price or
                        // data. Its constructor binds that new link to it, while the outer link is
                        // bound to it below.
                        tariffProduct = new TariffProduct(product.getName(), product.getDescription(), TalnolorUiUtils.formatCurrency(context, product.getPrice()), product.getDetails(), null, new ExternalLink(), null, null);
                        tariffProduct.priority = priority;
                    }
                }
            } else {
                tariffProduct = new TariffProduct(externalLink, productData, reconstructionKey);
            }

            // In the XBOOK case with no offers or no products, this sets a null definition on the
            // link.
            externalLink.setTariffDefinition(tariffProduct);
            externalLink.setConnection(conn, null);
        }
        return externalLink;
    }

    /**
     * A list of fares plus tariff-level messages, display flags and up to four links. As a
     * Container, its children are the fares.
     */
    public static class TariffList implements Parcelable, Container {
        public final List<TariffFare> fares;
        public final boolean hasFares;
        public final boolean hasOffers;
        public final boolean showNoTariffNote;
        public final ExternalLink mainLink;
        public final ExternalLink secondaryLink;
        public final ExternalLink tertiaryLink;
        public final ExternalLink extraLink;
        public final List<ConnectionMessage> messages;
        /**
         * This is not written to the parcel; the initializer runs in both constructors, so an
         * unparceled list reads the current mode from MainConfig again.
         */
        public final MainConfig.TariffListMode listMode = MainConfig.instance.getTariffListMode();

        public TariffList(List<TariffFare> fares, List<ConnectionMessage> messages, boolean hasFares, boolean hasOffers, boolean showNoTariffNote, ExternalLink mainLink, ExternalLink secondaryLink, ExternalLink tertiaryLink, ExternalLink extraLink) {
            this.fares = fares;
            this.hasFares = hasFares;
            this.hasOffers = hasOffers;
            this.showNoTariffNote = showNoTariffNote;
            this.mainLink = mainLink;
            this.secondaryLink = secondaryLink;
            this.tertiaryLink = tertiaryLink;
            this.extraLink = extraLink;
            this.messages = messages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is fares, hasFares, the reserved byte, hasOffers, showNoTariffNote,
            // the four links, then the messages; the Parcel constructor reads in exactly this
            // order.
            dest.writeList(fares);
            dest.writeByte((byte) (this.hasFares ? 1 : 0));
            // reserved byte, always written as 0
            dest.writeByte((byte) 0);
            dest.writeByte((byte) (this.hasOffers ? 1 : 0));
            dest.writeByte((byte) (this.showNoTariffNote ? 1 : 0));

            dest.writeParcelable(this.mainLink, flags);
            dest.writeParcelable(this.secondaryLink, flags);
            dest.writeParcelable(this.tertiaryLink, flags);
            dest.writeParcelable(this.extraLink, flags);

            // Each ConnectionMessage is carried as a JSON string from HafasSerializer's Gson and
            // turned back into an object on reading. messages must be non-null here.
            ArrayList<String> attributesJson = new ArrayList<>();
            for (ConnectionMessage msg : messages) {
                Gson gson = HafasSerializer.getGson();
                String msgString = gson.toJson(msg, ConnectionMessage.class);
                attributesJson.add(msgString);
            }
            dest.writeList(attributesJson);

        }

        public TariffList(Parcel in) {
            // Each element is rebuilt through TariffFare.CREATOR, which the class loader makes
            // available.
            this.fares = in.readArrayList(TariffFare.class.getClassLoader());
            this.hasFares = in.readByte() != 0;
            // Skips the reserved byte; leaving this read out would shift every later field by one.
            in.readByte();
            this.hasOffers = in.readByte() != 0;
            this.showNoTariffNote = in.readByte() != 0;
            this.mainLink = in.readParcelable(ExternalLink.class.getClassLoader());
            this.secondaryLink = in.readParcelable(ExternalLink.class.getClassLoader());
            this.tertiaryLink = in.readParcelable(ExternalLink.class.getClassLoader());
            this.extraLink = in.readParcelable(ExternalLink.class.getClassLoader());

            this.messages = new ArrayList<>();
            // Entries that are not strings are dropped instead of failing the whole read.
            List<Object> stringList = in.readArrayList(String.class.getClassLoader());
            for (Object msgString : stringList) {
                if (msgString instanceof String) {
                    Gson gson = HafasSerializer.getGson();
                    ConnectionMessage msg = gson.fromJson((String) msgString, ConnectionMessage.class);
                    messages.add(msg);
                }
            }
        }

        public static final Parcelable.Creator<TariffList> CREATOR = new Parcelable.Creator<TariffList>() {
            @Override
            public TariffList createFromParcel(Parcel source) {
                return new TariffList(source);
            }

            @Override
            public TariffList[] newArray(int size) {
                return new TariffList[size];
            }
        };

        /**
         * The fares are the container's children, and each fare in turn lists its products.
         */
        @Override
        public List<? extends MessageSource> getItems() {
            return fares;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }
    }

    /**
     * One named fare set with its products, icon name and messages, as built from a ProductInfo.
     * As a Container, its children are the products.
     */
    public static class TariffFare implements Parcelable, Container {
        public final String name;
        public final String description;
        public final List<TariffProduct> products;
        public final String iconName;
        public final List<ConnectionMessage> messages;

        public TariffFare(String name, String description, List<TariffProduct> products,
                   String iconName, List<ConnectionMessage> messages) {
            this.name = name;
            this.description = description;
            this.products = products;
            this.iconName = iconName;
            this.messages = messages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is name, description, products, iconName, messages, which matches
            // the Parcel constructor below.
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeList(this.products);
            dest.writeString(this.iconName);

            ArrayList<String> attributesJson = new ArrayList<>();
            for (ConnectionMessage msg : messages) {
                Gson gson = HafasSerializer.getGson();
                String msgString = gson.toJson(msg, ConnectionMessage.class);
                attributesJson.add(msgString);
            }
            dest.writeList(attributesJson);
        }

        public TariffFare(Parcel in) {
            this.name = in.readString();
            this.description = in.readString();
            // Each product is rebuilt through TariffProduct.CREATOR.
            this.products = in.readArrayList(TariffProduct.class.getClassLoader());
            this.iconName = in.readString();

            this.messages = new ArrayList<>();
            // The messages come back from the JSON strings written by writeToParcel, and any entry
            // that is not a string is skipped.
            List<Object> stringList = in.readArrayList(String.class.getClassLoader());
            for (Object msgString : stringList) {
                if (msgString instanceof String) {
                    Gson gson = HafasSerializer.getGson();
                    ConnectionMessage msg = gson.fromJson((String) msgString, ConnectionMessage.class);
                    messages.add(msg);
                }
            }
        }

        public static final Parcelable.Creator<TariffFare> CREATOR = new Parcelable.Creator<TariffFare>() {
            @Override
            public TariffFare createFromParcel(Parcel source) {
                return new TariffFare(source);
            }

            @Override
            public TariffFare[] newArray(int size) {
                return new TariffFare[size];
            }
        };

        @Override
        public List<? extends MessageSource> getItems() {
            return products;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }
    }

    /**
     * One ticket. link is its own purchase link, which points back to it as its tariff definition;
     * externalLink is an optional info link, attributes maps header names to value lists, and
     * messages holds the product's attributes as messages.
     */
    public static class TariffProduct implements Parcelable, MessageSource {
        public static final Parcelable.Creator<TariffProduct> CREATOR = new Parcelable.Creator<TariffProduct>() {
            public TariffProduct createFromParcel(Parcel source) {
                return new TariffProduct(source);
            }

            public TariffProduct[] newArray(int size) {
                return new TariffProduct[size];
            }
        };
        public final TariffProductData productData;
        public final String reconstructionKey;
        public final String name;
        public final String description;
        public final String price;
        public final String details;
        public final String buyLabel;
        public final ExternalLink link;
        /**
         * Copied from the fare set's or product's fromConSection by the builders and null
         * otherwise. It is not parceled, so a copy read from a parcel has a null priority.
         */
        public Integer priority;
        public ExternalLink externalLink;
        /**
         * Defaults to an empty map so parceling can always iterate it; buildTariffProduct replaces
         * it with the offer's headers when they exist.
         */
        public Map<String, List<String>> attributes = new HashMap<>();
        public List<ConnectionMessage> messages = new ArrayList<>();

        /**
         * Used for link-only products, so every text field stays null.
         */
        public TariffProduct(ExternalLink link, TariffProductData productData, String reconstructionKey) {
            this(null, null, null, null, null, link, productData, reconstructionKey);
        }

        /**
         * link must be non-null because the constructor binds it to this product right away.
         */
        public TariffProduct(String name, String description, String price, String details, String buyLabel,
                             ExternalLink link, TariffProductData tariffProductData, String reconstructionKey) {
            this.name = name;
            this.description = description;
            this.price = price;
            this.details = details;
            this.buyLabel = buyLabel;
            this.link = link;
            // writeToParcel relies on this back reference to decide whether to leave the link out.
            this.link.setTariffDefinition(this);
            this.productData = tariffProductData;
            this.reconstructionKey = reconstructionKey;
        }

        /**
         * Reads in write order: name, description, details, price, buyLabel, link, product JSON,
         * key, externalLink, attributes, messages. Unlike the main constructor, it does not call
         * setTariffDefinition.
         */
        public TariffProduct(Parcel in) {
            this.name = in.readString();
            this.description = in.readString();
            this.details = in.readString();
            this.price = in.readString();
            this.buyLabel = in.readString();

            // This is null when the writer left the link out because this product was the link's
            // tariff definition, so a copy read from a parcel can have a null link.
            ExternalLink externalLinkIntern = in.readParcelable(ExternalLink.class.getClassLoader());
            this.link = externalLinkIntern;

            String json = in.readString();
            // an empty string marks a product without product data
            if (json != null && !json.isEmpty()) {
                // The hand-built JSON from writeToParcel is wrapped as JsonTariffProductData
                // instead of being mapped back by Gson.
                JsonElement jsonTree = JsonParser.parseString(json);
                JsonObject jsonObject = jsonTree.getAsJsonObject();
                this.productData = new JsonTariffProductData(jsonObject);
            } else {
                this.productData = null;
            }
            this.reconstructionKey = in.readString();
            this.externalLink = in.readParcelable(ExternalLink.class.getClassLoader());

            // Each key is read back with getStringArrayList, which mirrors putStringArrayList in
            // writeToParcel.
            Bundle attributesBundle = in.readBundle(List.class.getClassLoader());
            if (attributesBundle != null) {
                for (String key : attributesBundle.keySet()) {
                    attributes.put(key, attributesBundle.getStringArrayList(key));
                }
            }

            this.messages = new ArrayList<>();
            List<Object> stringList = in.readArrayList(String.class.getClassLoader());
            for (Object msgString : stringList) {
                if (msgString instanceof String) {
                    Gson gson = HafasSerializer.getGson();
                    ConnectionMessage msg = gson.fromJson((String) msgString, ConnectionMessage.class);
                    messages.add(msg);
                }
            }
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeString(this.details);
            dest.writeString(this.price);
            dest.writeString(this.buyLabel);

            // The link is not written when this product is its tariff definition.
            ExternalLink externalLinkIntern = this.link;
            if (externalLinkIntern != null && externalLinkIntern.getTariffDefinition() == this) {
                externalLinkIntern = null;
            }
            // writeParcelable accepts null, and readParcelable then returns null, which the reader
            // stores as the link.
            dest.writeParcelable(externalLinkIntern, flags);

            // The product data is flattened by hand into a JSON object whose keys make up the
            // format the Parcel constructor hands to JsonTariffProductData.
            String productJson;
            if (this.productData != null) {
                TariffProductData productData = this.productData;
                JsonObject json = new JsonObject();
                TalnolorDataTypes.TicketingLibraryType requiredLibrary = productData.requiredLibrary();
                JsonUtils.addString(json, "requiredLibrary", requiredLibrary != null ? requiredLibrary.name() : null);
                json.addProperty("quantity", productData.getQuantity());
                JsonUtils.addString(json, "productOwnerIdentifier", productData.getProductOwnerIdentifier());
                JsonUtils.addString(json, "productIdentifier", productData.getProductIdentifier());
                Date validityBegin = productData.getValidityBegin();
                // The date is stored as epoch milliseconds; a null date becomes a JSON null
                // through addProperty.
                json.addProperty("validityBegin", validityBegin != null ? Long.valueOf(validityBegin.getTime()) : null);
                JsonUtils.addString(json, "tariffLevelIdentifier", productData.getTariffLevelIdentifier());
                JsonUtils.addString(json, "comfortLevelIdentifier", productData.getComfortLevelIdentifier());
                JsonUtils.addString(json, "customerTypeIdentifier", productData.getCustomerTypeIdentifier());
                // The array is always added, and stays empty when there are no zones.
                JsonArray zones = new JsonArray();
                Iterable<String> tariffZoneIdentifiers = productData.getTariffZoneIdentifiers();
                if (tariffZoneIdentifiers != null) {
                    for (String zone : tariffZoneIdentifiers) {
                        zones.add(new JsonPrimitive(zone));
                    }
                }
                json.add("tariffZoneIdentifiers", zones);

                // The start, via and destination locations are read without null checks, so
                // product data written here must supply all three.
                TariffLocation startLocation = productData.getStartLocation();
                JsonObject startJson = new JsonObject();
                startJson.addProperty("type", startLocation.getType());
                JsonUtils.addString(startJson, "identifier", startLocation.getIdentifier());
                JsonUtils.addString(startJson, "name", startLocation.getName());
                JsonUtils.addString(startJson, "region", startLocation.getRegion());
                JsonUtils.addElement(json, "startLocation", startJson);

                TariffLocation viaLocation = productData.getViaLocation();
                JsonObject viaJson = new JsonObject();
                viaJson.addProperty("type", viaLocation.getType());
                JsonUtils.addString(viaJson, "identifier", viaLocation.getIdentifier());
                JsonUtils.addString(viaJson, "name", viaLocation.getName());
                JsonUtils.addString(viaJson, "region", viaLocation.getRegion());
                JsonUtils.addElement(json, "viaLocation", viaJson);

                TariffLocation destinationLocation = productData.getDestinationLocation();
                JsonObject destinationJson = new JsonObject();
                destinationJson.addProperty("type", destinationLocation.getType());
                JsonUtils.addString(destinationJson, "identifier", destinationLocation.getIdentifier());
                JsonUtils.addString(destinationJson, "name", destinationLocation.getName());
                JsonUtils.addString(destinationJson, "region", destinationLocation.getRegion());
                JsonUtils.addElement(json, "destinationLocation", destinationJson);

                json.addProperty("price", productData.getPrice());
                JsonUtils.addString(json, "currency", productData.getCurrency());
                json.addProperty("flatFare", productData.isFlatFare());
                JsonUtils.addString(json, "path", productData.getPath());
                JsonUtils.addString(json, "reconstructionKey", productData.getReconstructionKey());
                productJson = json.toString();
            } else {
                // An empty string marks missing data, and the reader maps both empty and null to a
                // null productData.
                productJson = "";
            }
            dest.writeString(productJson);
            dest.writeString(this.reconstructionKey);
            dest.writeParcelable(this.externalLink, flags);

            // The cast requires every attribute value to be an ArrayList; any other List type
            // throws ClassCastException at write time.
            Bundle attributesBundle = new Bundle();
            for (Map.Entry<String, List<String>> entry : attributes.entrySet()) {
                attributesBundle.putStringArrayList(entry.getKey(), (ArrayList<String>) entry.getValue());
            }
            dest.writeBundle(attributesBundle);

            ArrayList<String> attributesJson = new ArrayList<>();
            for (ConnectionMessage msg : messages) {
                Gson gson = HafasSerializer.getGson();
                String msgString = gson.toJson(msg, ConnectionMessage.class);
                attributesJson.add(msgString);
            }
            dest.writeList(attributesJson);

        }

        /**
         * True when TariffLinks supports the type of this product's own link; link must be
         * non-null.
         */
        public boolean isSupportedTariff() {
            return TariffLinks.isSupportedType(link.getType());
        }
    }

    /**
     * One purchasable option in a group, with formatted price parts, optional start and end names
     * for partial routes, an optional link, a TariffList built from its fare sets, and the raw
     * fare sets themselves. As a Container, its only child is tariffList.
     */
    public static class TariffOption implements Parcelable, Container {
        public static final Parcelable.Creator<TariffOption> CREATOR = new Parcelable.Creator<TariffOption>() {
            @Override
            public TariffOption createFromParcel(Parcel source) {
                return new TariffOption(source);
            }

            @Override
            public TariffOption[] newArray(int size) {
                return new TariffOption[size];
            }
        };
        public final List<ConnectionMessage> messages;
        public String title;
        public String description;
        public String details;
        /**
         * Defaults to an empty string for options made with the no-argument constructor.
         */
        public String priceText = "";
        public String pricePrefix;
        public String priceSuffix;
        public String iconName;
        public String startName;
        public String endName;
        public ExternalLink externalLink;
        public TariffList tariffList;
        public Collection<ProductInfo> fareSets;

        public TariffOption() {
            this.messages = new ArrayList<>();
        }

        /**
         * formatCurrency makes the price text, and prefix and suffix stay null when there is no
         * price.
         */
        public TariffOption(Context context, String title, String description, String details, PriceInfo price,
                     String iconName, List<ConnectionMessage> messages) {
            this.title = title;
            this.description = description;
            this.details = details;
            this.priceText = TalnolorUiUtils.formatCurrency(context, price);
            this.pricePrefix = price != null ? price.getPrefix() : null;
            this.priceSuffix = price != null ? price.getSuffix() : null;
            this.iconName = iconName;
            this.messages = messages;
        }

        /**
         * Reads the messages first, then the strings, tariffList and link in write order, then the
         * fare sets as JSON strings wrapped in JsonProductGroup. The fare-set entries are cast to
         * String without a check.
         */
        public TariffOption(Parcel in) {
            this.messages = new ArrayList<>();
            List<Object> messageList = in.readArrayList(String.class.getClassLoader());
            for (Object msgString : messageList) {
                if (msgString instanceof String) {
                    messages.add(HafasSerializer.getGson().fromJson((String) msgString, ConnectionMessage.class));
                }
            }

            this.title = in.readString();
            this.description = in.readString();
            this.startName = in.readString();
            this.endName = in.readString();
            this.details = in.readString();
            this.priceText = in.readString();
            this.pricePrefix = in.readString();
            this.priceSuffix = in.readString();
            this.iconName = in.readString();
            this.tariffList = in.readParcelable(TariffList.class.getClassLoader());
            this.externalLink = in.readParcelable(ExternalLink.class.getClassLoader());

            this.fareSets = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            in.readList(list, String.class.getClassLoader());
            for (Object jsonObject : list) {
                JsonElement jsonTree = JsonParser.parseString((String) jsonObject);
                JsonObject json = jsonTree.getAsJsonObject();
                this.fareSets.add(new JsonProductGroup(json));
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The messages go first here, so the Parcel constructor must read them before the
            // title.
            ArrayList<String> messageStrings = new ArrayList<>();
            for (ConnectionMessage msg : messages) {
                messageStrings.add(HafasSerializer.getGson().toJson(msg, ConnectionMessage.class));
            }
            dest.writeList(messageStrings);

            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.startName);
            dest.writeString(this.endName);
            dest.writeString(this.details);
            dest.writeString(this.priceText);
            dest.writeString(this.pricePrefix);
            dest.writeString(this.priceSuffix);
            dest.writeString(this.iconName);
            dest.writeParcelable(this.tariffList, flags);
            dest.writeParcelable(this.externalLink, flags);

            // fareSets must be non-null. Each ProductInfo becomes a JSON string with messages,
            // name, description, fares, iconName, fromConSect and toConSect, and each fare adds
            // details, tickets, price, both content blocks, filter properties and fromPrice.
            List<String> productGroups = new ArrayList<>();
            for (ProductInfo product : this.fareSets) {
                JsonObject json = new JsonObject();
                Gson gson = HafasSerializer.getGson();
                JsonArray messagesJson = new JsonArray();
                // The empty array is attached first and filled afterwards; the object holds the
                // same array instance, so the messages added later still end up in the output.
                json.add("messages", messagesJson);
                int messageCount = product.getMessageCount();
                for (int i = 0; i < messageCount; i++) {
                    messagesJson.add(gson.toJsonTree(product.getMessage(i), ConnectionMessage.class));
                }
                JsonUtils.addString(json, "name", product.getName());
                JsonUtils.addString(json, "description", product.getDescription());
                JsonArray faresJson = new JsonArray();
                json.add("fares", faresJson);
                for (ProductDetails fare : product.getProductsList()) {
                    // A new, empty JsonFare supplies the object to fill and the Gson instance for
                    // message and filter trees.
                    JsonFare fareJson = new JsonFare(new JsonObject());
                    JsonArray fareMessages = new JsonArray();
                    fareJson.json.add("messages", fareMessages);
                    int fareMessageCount = fare.getMessageCount();
                    for (int i = 0; i < fareMessageCount; i++) {
                        fareMessages.add(fareJson.gson.toJsonTree(fare.getMessage(i), ConnectionMessage.class));
                    }
                    JsonUtils.addString(fareJson.json, "name", fare.getName());
                    JsonUtils.addString(fareJson.json, "description", fare.getDescription());
                    JsonUtils.addString(fareJson.json, "details", fare.getDetails());
                    JsonArray tickets = new JsonArray();
                    fareJson.json.add("tickets", tickets);
                    for (OfferDetails ticket : fare.getTickets()) {
                        // Each ticket is converted through JsonTariffTicket, and its JSON tree is
                        // added.
                        tickets.add(new JsonTariffTicket(ticket).json);
                    }

                    PriceInfo price = fare.getPrice();
                    JsonObject priceJson;
                    if (price != null) {
                        priceJson = new JsonObject();
                        // The price stores the amount and upperBound as numbers and the remaining
                        // parts as strings; a fare without a price gets a null element.
                        priceJson.addProperty("amount", price.getAmount());
                        JsonUtils.addString(priceJson, "prefix", price.getPrefix());
                        JsonUtils.addString(priceJson, "suffix", price.getSuffix());
                        JsonUtils.addString(priceJson, "currency", price.getCurrency());
                        priceJson.addProperty("upperBound", price.getUpperBound());
                    } else {
                        priceJson = null;
                    }
                    JsonUtils.addElement(fareJson.json, "price", priceJson);

                    ExternalContent externalContent = fare.getExternalContent();
                    JsonObject externalContentJson;
                    if (externalContent != null) {
                        externalContentJson = new JsonObject();
                        ContentObject contentObject = externalContent.getContent();
                        if (contentObject != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = contentObject.getType();
                            // The content type is stored by its enum name, or null when it is
                            // missing.
                            JsonUtils.addString(contentJson, "type", type != null ? type.name() : null);
                            JsonUtils.addString(contentJson, "content", contentObject.getContent());
                            externalContentJson.add("content", contentJson);
                        }
                        // The alternatives array is always present and stays empty when
                        // getContentAlt returns null.
                        JsonArray contentAlt = new JsonArray();
                        Iterable<ContentObject> alternatives = externalContent.getContentAlt();
                        if (alternatives != null) {
                            for (ContentObject alternative : alternatives) {
                                JsonObject alternativeJson = new JsonObject();
                                ContentType type = alternative.getType();
                                JsonUtils.addString(alternativeJson, "type", type != null ? type.name() : null);
                                JsonUtils.addString(alternativeJson, "content", alternative.getContent());
                                contentAlt.add(alternativeJson);
                            }
                        }
                        externalContentJson.add("contentAlt", contentAlt);
                        JsonUtils.addString(externalContentJson, "text", externalContent.getText());
                        JsonUtils.addString(externalContentJson, "textS", externalContent.getTextShort());
                        JsonUtils.addString(externalContentJson, "iconName", externalContent.getIconName());
                        JsonUtils.addString(externalContentJson, "provider", externalContent.getProvider());
                        JsonUtils.addString(externalContentJson, "providerName", externalContent.getProviderName());
                    } else {
                        externalContentJson = null;
                    }
                    JsonUtils.addElement(fareJson.json, "externalContent", externalContentJson);

                    // The info content is written in the same shape as externalContent above,
                    // under its own key.
                    ExternalContent infoContent = fare.getInfoExternalContent();
                    JsonObject infoContentJson;
                    if (infoContent != null) {
                        infoContentJson = new JsonObject();
                        ContentObject contentObject = infoContent.getContent();
                        if (contentObject != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = contentObject.getType();
                            JsonUtils.addString(contentJson, "type", type != null ? type.name() : null);
                            JsonUtils.addString(contentJson, "content", contentObject.getContent());
                            infoContentJson.add("content", contentJson);
                        }
                        JsonArray contentAlt = new JsonArray();
                        Iterable<ContentObject> alternatives = infoContent.getContentAlt();
                        if (alternatives != null) {
                            for (ContentObject alternative : alternatives) {
                                JsonObject alternativeJson = new JsonObject();
                                ContentType type = alternative.getType();
                                JsonUtils.addString(alternativeJson, "type", type != null ? type.name() : null);
                                JsonUtils.addString(alternativeJson, "content", alternative.getContent());
                                contentAlt.add(alternativeJson);
                            }
                        }
                        infoContentJson.add("contentAlt", contentAlt);
                        JsonUtils.addString(infoContentJson, "text", infoContent.getText());
                        JsonUtils.addString(infoContentJson, "textS", infoContent.getTextShort());
                        JsonUtils.addString(infoContentJson, "iconName", infoContent.getIconName());
                        JsonUtils.addString(infoContentJson, "provider", infoContent.getProvider());
                        JsonUtils.addString(infoContentJson, "providerName", infoContent.getProviderName());
                    } else {
                        infoContentJson = null;
                    }
                    JsonUtils.addElement(fareJson.json, "infoExternalContent", infoContentJson);

                    // The filter properties are serialized with the declared
                    // JsonFare.FILTER_PROPERTIES_TYPE so that Gson keeps their generic type.
                    JsonUtils.addElement(fareJson.json, "filterProperties", fareJson.gson.toJsonTree(fare.getFilterProperties(), JsonFare.FILTER_PROPERTIES_TYPE));
                    fareJson.json.addProperty("fromPrice", fare.getFromPrice());
                    // addNumber writes the section indexes, which the reader gets back through
                    // JsonProductGroup.
                    JsonUtils.addNumber(fareJson.json, "fromConSect", fare.getFromConSection());
                    JsonUtils.addNumber(fareJson.json, "toConSect", fare.getToConSection());
                    faresJson.add(fareJson.json);
                }
                JsonUtils.addString(json, "iconName", product.getIconName());
                JsonUtils.addNumber(json, "fromConSect", product.getFromConSection());
                JsonUtils.addNumber(json, "toConSect", product.getToConSection());
                productGroups.add(json.toString());
            }

            dest.writeList(productGroups);
        }

        /**
         * Builds a new list on each call, holding the TariffList as the single child, or an empty
         * list when there is none.
         */
        @Override
        public List<? extends MessageSource> getItems() {
            List<MessageSource> messageSources = new ArrayList<>();
            if (tariffList != null) {
                messageSources.add(tariffList);
            }
            return messageSources;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }
    }

    /**
     * A titled group of options with its own messages, as built from a ProductGroup. As a
     * Container, its children are the options.
     */
    public static class TariffGroup implements Parcelable, Container {
        public static final Parcelable.Creator<TariffGroup> CREATOR = new Parcelable.Creator<TariffGroup>() {
            @Override
            public TariffGroup createFromParcel(Parcel source) {
                return new TariffGroup(source);
            }

            @Override
            public TariffGroup[] newArray(int size) {
                return new TariffGroup[size];
            }
        };
        public String title;
        /**
         * Defaults to an empty list so parceling and getMessageCount work before the builder sets
         * the messages.
         */
        public List<ConnectionMessage> messages = new ArrayList<>();
        public List<TariffOption> options;

        /**
         * Leaves title and options null; buildTariffGroups fills them in after construction.
         */
        public TariffGroup() {

        }

        /**
         * Reads title, options and then messages, the same order writeToParcel uses; options are
         * rebuilt through TariffOption.CREATOR.
         */
        public TariffGroup(Parcel in) {
            this.title = in.readString();
            this.options = in.readArrayList(TariffOption.class.getClassLoader());

            this.messages = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            in.readList(list, String.class.getClassLoader());
            for (Object jsonObjectAsString : list) {
                if (jsonObjectAsString instanceof String){
                    ConnectionMessage message = HafasSerializer.getGson().fromJson((String) jsonObjectAsString, ConnectionMessage.class);
                    this.messages.add(message);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // options is written as given; the messages are carried as JSON strings, the same as
            // in the other types.
            dest.writeString(this.title);
            dest.writeList(this.options);
            List<String> connectionMessages = new ArrayList<>();
            for (ConnectionMessage message : messages) {
                String messageAsJson = HafasSerializer.getGson().toJson(message, ConnectionMessage.class);
                connectionMessages.add(messageAsJson);
            }
            dest.writeList(connectionMessages);
        }

        @Override
        public List<? extends MessageSource> getItems() {
            // This is null for a group whose options were never set.
            return options;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }
    }
}
