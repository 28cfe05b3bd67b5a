/*
 * Holds one place (station, address, point of interest, coordinate or one of the pseudo entries
 * picked by the type constants) with its coordinates, products, attributes, data grids and
 * messages. createLocation and getLocationAsString form a pair: the latter writes thirteen fields
 * joined by '§' and the former reads them back by position, so each field's index must match on
 * both sides. Product list access through these methods is guarded by the lock object, while the
 * message list is guarded by the instance monitor. Equality and hashing go through getHistoryKey,
 * so lists that use contains, such as entry points and end products, deduplicate by name, type and
 * description.
 */
package de.talnolor.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.Attribute;
import app.api.CellGrid;
import app.api.ConnectionMessage;
import app.api.LineInfo;
import app.api.MessageSource;
import app.api.NamedItem;
import app.api.NetworkGraph;
import app.api.OperationDaysHolder;
import app.api.RouteCollection;
import app.api.RouteDescriptor;
import app.api.SectionGroup;
import app.api.Station;
import app.api.StringPair;
import app.api.TariffDetails;
import app.api.TypedItem;

import app.collections.PropertyList;
import app.collections.PropertyValue;

import app.journey.ErrorMessages;

import app.journey.json.ConnectionJson;
import app.journey.json.JsonMessage;
import app.journey.json.JsonProduct;

import com.google.gson.JsonParser;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public class Location implements Serializable, MessageSource {
    public static final int TYP_ADRESSE = 2;
    public static final int TYP_CONTACT = 101;
    public static final int TYP_COORDINATE = 4;
    public static final int TYP_DUMMY = 99;
    public static final int TYP_DUMMY_CALENDAR = 106;
    public static final int TYP_DUMMY_CAMERA = 107;
    public static final int TYP_DUMMY_NFC = 103;
    public static final int TYP_DUMMY_QR = 104;
    public static final int TYP_HAILING_POINT = 8;
    public static final int TYP_INDOOR = 102;
    public static final int TYP_MCP = 9;
    public static final int TYP_POI = 3;
    public static final int TYP_POI_NEARBY = 95;
    public static final int TYP_SEARCH_NEARBY = 96;
    public static final int TYP_SEARCH_TRIP = 97;
    public static final int TYP_STATION = 1;
    public static final int TYP_UNDEFINED = 0;
    public static final int TYP_CURRENT_POS = 98;
    public static final int TYP_SEARCH_MAP = 105;
    /**
     * Fixed so that Java-serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3115450571187282948L;
    public String description;
    public String details;
    public int distance;
    public RouteCollection floorInfo;
    public String interAppUrl;
    public String name;
    /**
     * Null means name is still the original; getOriginalName then falls back to name, and setAlias
     * fills this on the first alias.
     */
    public String originalName = null;
    public String provider;
    public String country;
    public String infotext = null;
    public List<StringPair> infotexts = new ArrayList();
    public boolean temporary = false;
    public String remoteId = null;
    /**
     * Holds one of the TYP_ constants; it is 0 (TYP_UNDEFINED) until set, and the four-argument
     * constructor sets TYP_STATION.
     */
    public int type = 0;
    public boolean refine = false;
    public boolean upToDate = false;
    public int posX = 0;
    public int posY = 0;
    public int posZ = 0;
    public PropertyList<Attribute> attributes = new PropertyList<>();
    public String iconName = null;
    public int productMask = 0;
    public String filterAttribute = null;
    public String filterType = null;
    public int stationNumber;
    /**
     * -1 on both ends means no station-number filter range; setFilterAttribute sets both ends
     * together with filterAttribute.
     */
    public int stationNumberFilterBegin = -1;
    public int stationNumberFilterEnd = -1;
    public boolean wasCurrentPosition = false;
    public TalnolorDataTypes.LocationViewMode viewMode = TalnolorDataTypes.LocationViewMode.NI;
    /**
     * Monitor held by every method here that reads or changes products; the message methods lock
     * the instance instead.
     */
    public final Object lock = new Object[0];
    /**
     * Replaced as a whole by createLocation when the record carries a products field.
     */
    public List<Product> products = new LinkedList();
    public List<Product> endProducts = new LinkedList();
    public List<Location> entryPoints = new LinkedList();
    public List<Location> childLocations = new ArrayList();
    public Location mainMast;
    public NetworkGraph networkGraph = null;
    /**
     * Grids grouped by their name; "OH" holds opening hours and "S" service information, as the
     * getters and has-checks below read them.
     */
    public Map<String, List<CellGrid>> dataGrids = new HashMap();
    public String websiteUrl;
    public String panoramaUrl;
    public TicketTemplateData contentStyle;
    public Station extCont;
    public List<List<GeoPoint>> polygon;
    public boolean mapSelectable = true;
    /**
     * Null until setMessages is called; the message accessors treat null as zero messages.
     */
    public List<ConnectionMessage> messages;
    public int zIndex = 0;
    public TariffDetails tariff;

    /**
     * The empty name makes createKey return null until a name is set.
     */
    public Location() {
        this("");
    }

    public Location(String name) {
        this.name = name;
    }

    public Location(String name, int x, int y) {
        this(name);
        this.posX = x;
        this.posY = y;
    }

    public Location(String name, int stationNumber, int x, int y) {
        this(name, x, y);
        this.stationNumber = stationNumber;
        this.type = TYP_STATION;
    }

    /**
     * Passes an empty name, so the name is taken from the record's original-name field.
     */
    public static Location createLocation(String record) {
        return createLocation("", record);
    }

    /**
     * Reads a record built by getLocationAsString, by index: 0 remote id, 1 type, 2 and 3 x and y,
     * 4 original name, 5 product mask, 6 refine flag, 7 content style JSON, 8 extCont JSON, 9 icon
     * name, 10 products JSON, 11 description, 12 station number. Shorter records are accepted and
     * leave the missing fields at their defaults. A null record returns null; non-numeric text in
     * field 1, 2, 3, 5 or 12 throws NumberFormatException out of this method.
     */
    public static Location createLocation(String name, String record) {
        ArrayList arrayList;
        if (record == null) {
            return null;
        }
        String[] split = ErrorMessages.split(record, "§");
        if (split.length <= 0) {
            return null;
        }
        Location location = new Location(name);
        // The literal "null" is how getLocationAsString writes a missing remote id, so it is read
        // back as no id.
        if (split[0] != null && !split[0].equals("null")) {
            location.setRemoteId(split[0]);
        }
        if (split.length > 1) {
            location.setType(Integer.parseInt(split[1]));
        }
        // x and y are only read as a pair; a record with exactly three fields keeps both at 0.
        if (split.length > 3) {
            location.setX(Integer.parseInt(split[2]));
            location.setY(Integer.parseInt(split[3]));
        }
        if (split.length > 4 && split[4] != null && split[4].length() != 0) {
            location.setOriginalName(split[4]);
        }
        // With an empty name argument the name becomes the original name from field 4, or stays
        // empty when that field is absent, because getOriginalName then falls back to the empty
        // name. Example: "null§1§10§20§Hbf" yields the name "Hbf".
        if (location.getName().isEmpty()) {
            location.setName(location.getOriginalName());
        }
        if (split.length > 5) {
            location.setProductMask(Integer.parseInt(split[5]));
        }
        if (split.length > 6) {
            location.setRefine("1".equals(split[6]));
        }
        // Field 7 must be an object with a "template" naming a TicketTemplateData.TemplateType
        // constant and a "properties" object whose values are read as strings; any failure, such
        // as an unknown template name, leaves contentStyle null.
        if (split.length > 7 && !split[7].isEmpty()) {
            try {
                JsonObject jsonObject = JsonParser.parseString(split[7]).getAsJsonObject();
                String asString = ErrorMessages.getStringProperty(jsonObject, "template");
                TicketTemplateData.TemplateType templateType = TicketTemplateData.TemplateType.valueOf(asString);
                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.getAsJsonObject("properties").entrySet();
                // Pre-sizes the list to the entry count; collectionSizeOrDefault uses 10 only when
                // given something that is not a collection.
                arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
                Iterator<Map.Entry<String, JsonElement>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, JsonElement> next = it.next();
                    arrayList.add(new Pair(next.getKey(), next.getValue().getAsString()));
                }
                location.setContentStyle(new TicketTemplateData(templateType, MapsKt.toMap(arrayList)));
            } catch (Exception unused) {
                location.setContentStyle(null);
            }
        }
        // Field 8 is parsed as a JSON object and wrapped in a JsonMessage; invalid JSON or a
        // non-object leaves extCont null.
        if (split.length > 8 && !split[8].isEmpty()) {
            try {
                JsonElement extContJson = JsonParser.parseString(split[8]);
                location.setExtCont(new JsonMessage(extContJson.getAsJsonObject()));
            } catch (Exception unused) {
                location.setExtCont(null);
            }
        }
        if (split.length > 9 && split[9] != null && !split[9].equals("null")) {
            location.iconName = split[9];
        }
        // When field 10 exists, its result replaces the product list even if it yields nothing;
        // each array element becomes a JsonProduct.
        if (split.length > 10) {
            ArrayList<Product> productList;
            try {
                JsonArray jsonArray = JsonParser.parseString(split[10]).getAsJsonArray();
                productList = new ArrayList<>(jsonArray.size());
                for (int i = 0; i < jsonArray.size(); i++) {
                    productList.add(new JsonProduct(jsonArray.get(i).getAsJsonObject()));
                }
            } catch (Exception e) {
                // Any parse failure, including the empty field written by
                // getLocationAsString(true), is logged here before the empty list replaces the
                // default one.
                Log.e("Location", "Error creating Products from JSON!", e);
                productList = new ArrayList<>();
            }
            location.products = productList;
        }
        if (split.length > 11 && split[11] != null && !split[11].equals("null")) {
            location.setDescription(split[11]);
        }
        // Field 12 is the station number; shorter records fall back to the digits after "L=" in
        // the remote id.
        if (split.length > 12) {
            location.setStationNumber(Integer.parseInt(split[12]));
        } else if (location.remoteId != null) {
            // Older entries: take the digits following "L=" in the remote id as station number
            try {
                // Example: remote id "A=1@L=8000105@" gives "L=8000105@", the loop stops at '@'
                // with end 9, and the station number becomes 8000105. Without "L=", indexOf gives
                // -1 and substring throws; with no digits after it, or more than an int holds,
                // parseInt throws; all these are swallowed and leave the station number at 0.
                String substring = location.remoteId.substring(location.remoteId.indexOf("L="));
                int end = 2;
                while (end < substring.length() && Character.isDigit(substring.charAt(end))) {
                    end++;
                }
                location.setStationNumber(Integer.parseInt(substring.substring(2, end)));
            } catch (Exception unused) {
            }
        }
        return location;
    }

    /**
     * Returns the main mast when one is set, otherwise the location itself; null stays null.
     */
    public static Location getLocationOrMast(Location location) {
        return (location == null || location.getMainMast() == null) ? location : location.getMainMast();
    }

    public void addAttribute(Attribute attribute) {
        addAttribute(attribute, null);
    }

    public void addAttribute(Attribute attribute, OperationDaysHolder operationDaysHolder) {
        this.attributes.properties.add(new PropertyValue<>(attribute, operationDaysHolder));
    }

    /**
     * Null grids are ignored; a grid is appended to the list already stored under its name or
     * starts a new one, so several grids may share a name.
     */
    public void addDataGrid(CellGrid cellGrid) {
        List<CellGrid> list;
        if (cellGrid != null) {
            String name = cellGrid.name;
            if (this.dataGrids.isEmpty() || (list = this.dataGrids.get(name)) == null) {
                list = new LinkedList<>();
            }
            list.add(cellGrid);
            this.dataGrids.put(name, list);
        }
    }

    /**
     * Duplicates are judged by Product.equals; a product already present is not added again.
     */
    public void addEndProduct(Product product) {
        if (this.endProducts.contains(product)) {
            return;
        }
        this.endProducts.add(product);
    }

    /**
     * Uses Location.equals, so a second entry point with the same name, type and description is
     * dropped even if its coordinates differ.
     */
    public void addEntryPoint(Location location) {
        if (this.entryPoints.contains(location)) {
            return;
        }
        this.entryPoints.add(location);
    }

    public void addInfotext(StringPair stringPair) {
        this.infotexts.add(stringPair);
    }

    public void addProduct(Product product) {
        synchronized (this.lock) {
            this.products.add(product);
        }
    }

    public void clearProducts() {
        synchronized (this.lock) {
            this.products.clear();
        }
    }

    /**
     * Builds "type|name", then "|stationNumber" when it is non-zero, then "|x,y" when either
     * coordinate is non-zero. Returns null for an empty name or when the station number and both
     * coordinates are 0. Example: type 1, name "Hbf", station 123 at (5,7) gives "1|Hbf|123|5,7";
     * without coordinates it gives "1|Hbf|123".
     */
    public String createKey() {
        if (this.name.isEmpty()) {
            return null;
        }
        int i = this.stationNumber;
        if (i == 0 && this.posX == 0 && this.posY == 0) {
            return null;
        }
        String str = this.type + "|" + this.name;
        if (i != 0) {
            str = str + "|" + this.stationNumber;
        }
        return (this.posX != 0 || this.posY != 0) ? str + "|" + this.posX + "," + this.posY : str;
    }

    /**
     * Coordinates, ids and station numbers play no part; only the history key counts, and hashCode
     * uses the same key.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Location) && getHistoryKey().equals(((Location) obj).getHistoryKey());
    }

    /**
     * An alias exists only when originalName is set and differs from name; name then holds the
     * alias.
     */
    public String getAlias() {
        String str = this.originalName;
        if (str == null || str.equals(this.name)) {
            return null;
        }
        return this.name;
    }

    public JourneyPropertyList<Attribute> getAttributes() {
        return this.attributes;
    }

    /**
     * Returns a copy, so callers cannot change the stored list through it; setChildLocations
     * stores the caller's list as given.
     */
    public List<Location> getChildLocations() {
        return new ArrayList(this.childLocations);
    }

    public TicketTemplateData getContentStyle() {
        return this.contentStyle;
    }

    public String getCountry() {
        return this.country;
    }

    public Map<String, List<CellGrid>> getDataGrids() {
        return this.dataGrids;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDetails() {
        return this.details;
    }

    public int getDistance() {
        return this.distance;
    }

    public List<Product> getEndProducts() {
        return this.endProducts;
    }

    public List<Location> getEntryPoints() {
        return this.entryPoints;
    }

    public Station getExtCont() {
        return this.extCont;
    }

    public String getFilterAttribute() {
        return this.filterAttribute;
    }

    public String getFilterType() {
        return this.filterType;
    }

    public RouteCollection getFloorInfo() {
        return this.floorInfo;
    }

    /**
     * (0,0) counts as no position and yields null; GeoPoint takes y first, then x.
     */
    public GeoPoint getGeoPoint() {
        if (getY() == 0 && getX() == 0) {
            return null;
        }
        return new GeoPoint(getY(), getX());
    }

    /**
     * Every current-position location shares the key "CUR_POS" and so compares equal to every
     * other; other locations join name, type number and description with no separator, e.g. "Hbf",
     * 1 and no description give "Hbf1".
     */
    public String getHistoryKey() {
        if (this.type == TYP_CURRENT_POS) {
            return "CUR_POS";
        }
        String name = getName();
        int type = getType();
        String description = getDescription();
        if (description == null) {
            description = "";
        }
        return name + type + description;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getInfotext() {
        return this.infotext;
    }

    public List<StringPair> getInfotexts() {
        return this.infotexts;
    }

    public String getInterAppUrl() {
        return this.interAppUrl;
    }

    /**
     * Keeps products whose product class is at least 16 and below 512; returns null, not an empty
     * list, when none match or products is null.
     */
    public List<Product> getLocalProducts() {
        LinkedList linkedList = null;
        synchronized (this.lock) {
            if (this.products != null) {
                for (Product product : this.products) {
                    if (product.getProductClass() >= 16 && product.getProductClass() < 512) {
                        if (linkedList == null) {
                            linkedList = new LinkedList();
                        }
                        linkedList.add(product);
                    }
                }
            }
        }
        return linkedList;
    }

    public String getLocationAsString() {
        return getLocationAsString(false);
    }

    /**
     * When withoutProducts is true the products field is written empty, so reading it back
     * yields an empty product list.
     */
    public String getLocationAsString(boolean withoutProducts) {
        // Fields go to the indices createLocation reads; a null remote id, icon name or
        // description is written as the text "null", which createLocation treats as absent, while
        // a missing content style or extCont becomes an empty field.
        String contentStyleJson;
        String[] fields = new String[13];
        String remoteId = getRemoteId();
        fields[0] = remoteId != null ? remoteId : "null";
        fields[1] = String.valueOf(getType());
        fields[2] = String.valueOf(getX());
        fields[3] = String.valueOf(getY());
        // Writes the original name, or the current name when none is stored, so an alias is not
        // kept in the record.
        fields[4] = getOriginalName();
        fields[5] = String.valueOf(getProductMask());
        fields[6] = this.refine ? "1" : "0";
        TicketTemplateData ticketTemplateData = this.contentStyle;
        String extContJson = "";
        if (ticketTemplateData != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("template", ticketTemplateData.template.name());
            JsonObject properties = new JsonObject();
            for (Map.Entry<String, String> entry : ticketTemplateData.extras.entrySet()) {
                properties.addProperty(entry.getKey(), entry.getValue());
            }
            jsonObject.add("properties", properties);
            contentStyleJson = jsonObject.toString();
        } else {
            contentStyleJson = "";
        }
        fields[7] = contentStyleJson;
        Station station = this.extCont;
        // extCont is flattened into one JSON object: style under "content", products under
        // "contentAlt" as type/content pairs, and code, city, icon name, country and address under
        // "text", "textS", "iconName", "provider" and "providerName"; createLocation hands this
        // object to JsonMessage.
        if (station != null) {
            JsonObject extContObject = new JsonObject();
            TypedItem content = station.getStyle();
            if (content != null) {
                JsonObject contentJson = new JsonObject();
                ContentType contentType = content.getType();
                ErrorMessages.addProperty(contentJson, "type", contentType != null ? contentType.name() : null);
                ErrorMessages.addProperty(contentJson, "content", content.getName());
                extContObject.add("content", contentJson);
            }
            JsonArray jsonArray = new JsonArray();
            Iterable<? extends TypedItem> alternatives = station.getProducts();
            if (alternatives != null) {
                for (TypedItem typedItem : alternatives) {
                    JsonObject itemJson = new JsonObject();
                    ContentType itemType = typedItem.getType();
                    ErrorMessages.addProperty(itemJson, "type", itemType != null ? itemType.name() : null);
                    ErrorMessages.addProperty(itemJson, "content", typedItem.getName());
                    jsonArray.add(itemJson);
                }
            }
            extContObject.add("contentAlt", jsonArray);
            ErrorMessages.addProperty(extContObject, "text", station.getCode());
            ErrorMessages.addProperty(extContObject, "textS", station.getCity());
            ErrorMessages.addProperty(extContObject, "iconName", station.getIconName());
            ErrorMessages.addProperty(extContObject, "provider", station.getCountry());
            ErrorMessages.addProperty(extContObject, "providerName", station.getAddress());
            extContJson = extContObject.toString();
        }
        fields[8] = extContJson;
        String iconName = this.iconName;
        fields[9] = iconName != null ? iconName : "null";
        String productsJson = "";
        if (!withoutProducts) {
            JsonArray productArray = new JsonArray();
            // Held for the whole loop so that addProduct or clearProducts cannot change the list
            // while it is iterated.
            synchronized (this.lock) {
                for (Product product : this.products) {
                    Gson gson = ConnectionJson.buildConverter();
                    JsonObject productJson = new JsonObject();
                    ErrorMessages.addProperty(productJson, "name", product.getName());
                    ErrorMessages.addProperty(productJson, "id", product.getId());
                    ErrorMessages.addProperty(productJson, "nameS", product.getShortName());
                    ErrorMessages.addProperty(productJson, "cat", product.getCategory());
                    ErrorMessages.addProperty(productJson, "nr", product.getJourneyNumber());
                    ErrorMessages.addProperty(productJson, "lineId", product.getLineId());
                    ErrorMessages.addProperty(productJson, "line", product.getLineNumber());
                    // The product class is written as a number; operator and statistics are added
                    // only when non-null.
                    productJson.addProperty("cls", product.getProductClass());
                    productJson.add("style", gson.toJsonTree(product.getIcon(), RouteDescriptor.class));
                    ErrorMessages.addProperty(productJson, "admin", product.getAdminCode());
                    if (product.getOperator() != null) {
                        productJson.add("op", gson.toJsonTree(product.getOperator(), NamedItem.class));
                    }
                    if (product.getStatistics() != null) {
                        productJson.add("stats", gson.toJsonTree(product.getStatistics(), LineInfo.class));
                    }
                    productArray.add(productJson);
                }
            }
            productsJson = productArray.toString();
        }
        fields[10] = productsJson;
        fields[11] = getDescription() != null ? getDescription() : "null";
        // Always written, so records from this method never need the "L=" fallback in
        // createLocation.
        fields[12] = String.valueOf(getStationNumber());
        // '§' is the separator createLocation splits on.
        return ErrorMessages.join(fields, "§");
    }

    public Location getMainMast() {
        return this.mainMast;
    }

    @Override
    public synchronized ConnectionMessage getMessage(int i) {
        if (this.messages == null || i < 0 || i >= this.messages.size()) {
            return null;
        }
        return this.messages.get(i);
    }

    @Override
    public synchronized int getMessageCount() {
        List<ConnectionMessage> list = this.messages;
        return list != null ? list.size() : 0;
    }

    public String getName() {
        return this.name;
    }

    public NetworkGraph getNetworkGraph() {
        return this.networkGraph;
    }

    /**
     * Null when no grid named "OH" was added.
     */
    public List<CellGrid> getOpeningHours() {
        return this.dataGrids.get("OH");
    }

    public String getOriginalName() {
        String str = this.originalName;
        return str == null ? this.name : str;
    }

    /**
     * Returns the value of the first infotext pair whose key is "PN", or null.
     */
    public String getPanoramaId() {
        for (StringPair stringPair : this.infotexts) {
            if ("PN".equals(stringPair.first)) {
                return stringPair.second;
            }
        }
        return null;
    }

    public String getPanoramaUrl() {
        return this.panoramaUrl;
    }

    /**
     * Unlike getGeoPoint this builds a point even at (0,0).
     */
    @Deprecated
    public GeoPoint getPoint() {
        return new GeoPoint(getY(), getX());
    }

    public List<List<GeoPoint>> getPolygon() {
        return this.polygon;
    }

    public int getProductMask() {
        return this.productMask;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it without holding the lock.
     */
    public List<Product> getProducts() {
        List<Product> arrayList;
        synchronized (this.lock) {
            arrayList = new ArrayList<>(this.products);
        }
        return arrayList;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getRemoteId() {
        return this.remoteId;
    }

    public List<CellGrid> getServiceInformations() {
        return this.dataGrids.get("S");
    }

    public int getStationNumber() {
        return this.stationNumber;
    }

    public int getStationNumnerFilterBegin() {
        return this.stationNumberFilterBegin;
    }

    public int getStationNumnerFilterEnd() {
        return this.stationNumberFilterEnd;
    }

    public TariffDetails getTariff() {
        return this.tariff;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Gives a name for types 1, 2, 3, 4, 96, 97, 98, 101, 102 and 105; every other type, such as
     * TYP_POI_NEARBY or the dummy types, gives "location".
     */
    public String getTypeAsNameString() {
        int type = getType();
        return type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 101 ? type != 102 ? type != 105 ? type != 98 ? type != 96 ? type != 97 ? "location" : "searchtrip" : "searchnearby" : "currentpos" : "searchmap" : "indoor" : "contact" : "coordinate" : "poi" : "address" : "station";
    }

    public TalnolorDataTypes.LocationViewMode getViewMode() {
        return this.viewMode;
    }

    public boolean getWasCurrentPosition() {
        return this.wasCurrentPosition;
    }

    public String getWebsiteURL() {
        return this.websiteUrl;
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public int getZ() {
        return this.posZ;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public boolean hasDetails() {
        return this.details != null;
    }

    public boolean hasInterAppUrl() {
        return this.interAppUrl != null;
    }

    /**
     * True only when a non-empty list is stored under "OH".
     */
    public boolean hasOpeningHours() {
        return this.dataGrids.containsKey("OH") && this.dataGrids.get("OH") != null && this.dataGrids.get("OH").size() > 0;
    }

    public boolean hasServiceInformation() {
        return this.dataGrids.containsKey("S") && this.dataGrids.get("S") != null && this.dataGrids.get("S").size() > 0;
    }

    @Override
    public int hashCode() {
        return getHistoryKey().hashCode();
    }

    public boolean isMapSelectable() {
        return this.mapSelectable;
    }

    public boolean isTemporary() {
        return this.temporary;
    }

    public boolean isToRefine() {
        return this.refine;
    }

    /**
     * Addresses (2) and coordinates (4) always count as up to date; other types use the upToDate
     * flag.
     */
    public boolean isUpToDate() {
        int i = this.type;
        return i == 2 || i == 4 || this.upToDate;
    }

    /**
     * A non-null alias saves the current name as originalName the first time, then replaces name;
     * null restores name from originalName and leaves originalName set. Example: name "Hbf",
     * setAlias("Home") gives originalName "Hbf" and name "Home"; setAlias(null) then gives name
     * "Hbf" and getAlias returns null.
     */
    public void setAlias(String str) {
        if (str == null) {
            String str2 = this.originalName;
            if (str2 == null) {
                return;
            }
            this.name = str2;
            return;
        }
        if (this.originalName == null) {
            this.originalName = this.name;
        }
        this.name = str;
    }

    /**
     * A null or empty list clears floorInfo.
     */
    public void setAlternatives(List<SectionGroup> list) {
        this.floorInfo = (list == null || list.isEmpty()) ? null : new RouteCollection(list);
    }

    public void setChildLocations(List<Location> list) {
        this.childLocations = list;
    }

    public void setContentStyle(TicketTemplateData ticketTemplateData) {
        this.contentStyle = ticketTemplateData;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setDetails(String str) {
        this.details = str;
    }

    public void setDistance(int i) {
        this.distance = i;
    }

    public void setExtCont(Station station) {
        this.extCont = station;
    }

    /**
     * Sets the attribute and both ends of the station-number range together.
     */
    public void setFilterAttribute(String str, int i, int i2) {
        this.filterAttribute = str;
        this.stationNumberFilterBegin = i;
        this.stationNumberFilterEnd = i2;
    }

    public void setFilterType(String str) {
        this.filterType = str;
    }

    public void setIconName(String str) {
        this.iconName = str;
    }

    public void setInfotext(String str) {
        this.infotext = str;
    }

    public void setInterAppUrl(String str) {
        this.interAppUrl = str;
    }

    public void setMainMast(Location location) {
        this.mainMast = location;
    }

    public void setMapSelectable(boolean z) {
        this.mapSelectable = z;
    }

    public synchronized void setMessages(List<ConnectionMessage> list) {
        this.messages = list;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setNetworkGraph(NetworkGraph networkGraph) {
        this.networkGraph = networkGraph;
    }

    public void setOriginalName(String str) {
        this.originalName = str;
    }

    public void setPanoramaUrl(String str) {
        this.panoramaUrl = str;
    }

    public void setPolygon(List<List<GeoPoint>> list) {
        this.polygon = list;
    }

    public void setProductMask(int i) {
        this.productMask = i;
    }

    public void setProvider(String str) {
        this.provider = str;
    }

    public void setRefine(boolean z) {
        this.refine = z;
    }

    public void setRemoteId(String str) {
        this.remoteId = str;
    }

    public void setStationNumber(int i) {
        this.stationNumber = i;
    }

    /**
     * Null or non-numeric text leaves the station number unchanged.
     */
    public void setStationNumberIfValid(String str) {
        if (str != null) {
            try {
                setStationNumber(Integer.parseInt(str));
            } catch (NumberFormatException unused) {
            }
        }
    }

    public void setTariff(TariffDetails tariffDetails) {
        this.tariff = tariffDetails;
    }

    public void setTemporary(boolean z) {
        this.temporary = z;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setUpToDate(boolean z) {
        this.upToDate = z;
    }

    public void setViewMode(TalnolorDataTypes.LocationViewMode talnolorDataTypes$LocationViewMode) {
        this.viewMode = talnolorDataTypes$LocationViewMode;
    }

    public void setWasCurrentPosition(boolean z) {
        this.wasCurrentPosition = z;
    }

    public void setWebsiteURL(String str) {
        this.websiteUrl = str;
    }

    public void setX(int i) {
        this.posX = i;
    }

    public void setY(int i) {
        this.posY = i;
    }

    public void setZ(int i) {
        this.posZ = i;
    }

    public void setZIndex(int i) {
        this.zIndex = i;
    }

    /**
     * Returns only the name, without type or description.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
