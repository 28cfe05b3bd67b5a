/*
 * Converts connection data between JSON text and the app's connection, journey and message types
 * using Gson. parseConnection wraps a parsed JSON object in JsonConnection, while connectionToJson
 * builds a JSON object key by key and renders it as a string. The nested adapters each map one
 * interface type to a JSON object with short keys. buildConverter registers all of them, plus the
 * generic property adapters, on one Gson instance that it caches in the static converter field.
 * Several adapters call buildConverter themselves to convert nested values, so they and
 * connectionToJson share that cached instance.
 */
package app.journey.json;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.api.Attribute;
import app.api.Connection;
import app.api.IndividualSection;
import app.api.ExtendedJourney;
import app.api.JourneyList;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.LineDescriptor;
import app.api.RouteDescriptor;
import app.api.RangeKey;
import app.api.NamedItem;
import app.api.LineInfo;
import app.api.OperationDaysHolder;
import app.api.JourneySection;

import app.collections.CodedValue;
import app.collections.JourneyPage;
import app.collections.JourneyHandleImpl;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.collections.Message;
import app.collections.Operator;
import app.collections.ValidityPeriod;
import app.collections.RouteLeg;
import app.collections.RouteRange;
import app.collections.ProductInfo2;
import app.collections.RouteLineStyle;

import app.journey.ErrorMessages;

/**
 * Holds only static members. The nested adapters keep no state apart from the item type held by
 * the two property adapters, so one instance of each can be registered on the shared Gson.
 */
public class ConnectionJson {

    /**
     * Cache for buildConverter: it is null until the first call builds a Gson, and every later
     * call returns it. Because the field is public and assignable, a Gson stored here before that
     * first call is returned instead, and the adapters below are then not registered on it.
     */
    public static com.google.gson.Gson converter;

    /**
     * Parses result into a JSON tree and wraps it in JsonConnection. Gson's parser throws
     * JsonSyntaxException on malformed text, and getAsJsonObject throws IllegalStateException when
     * the top-level value is an array, a primitive or null, so the text must hold a JSON object.
     */
    public static Connection parseConnection(String result) {
        com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(result);
        JsonConnection con = new JsonConnection(element.getAsJsonObject());
        return con;
    }


    /**
     * Reads an operator from an object with name and url, or from a bare JsonPrimitive value that becomes
     * the name with no url. Any other form yields null. Writing always produces the object form.
     */
    public static class OperatorAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            if (json instanceof com.google.gson.JsonObject) {
                com.google.gson.JsonObject jo = (com.google.gson.JsonObject) json;
                String name = ErrorMessages.getString(jo, "name");
                String url = ErrorMessages.getString(jo, "url");
                return new Operator(name, url);
            } else if (json instanceof com.google.gson.JsonPrimitive) {
                return new Operator(json.getAsString(), null);
            }
            return null;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof NamedItem) {
                NamedItem op = (NamedItem ) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement name = context.serialize(op.getName());
                main.add("name", name);
                // The item's id is written under url, which deserialize reads back as the second
                // Operator argument, so an id comes back as the operator's url.
                com.google.gson.JsonElement url = context.serialize(op.getId());
                main.add("url", url);
                return main;
            }
            // Like the other adapters here, serialize accepts only the interface it is registered
            // for and throws IllegalArgumentException for any other object.
            throw new IllegalArgumentException("Error while serializing Operator.");
        }
    }

    /**
     * Maps a JourneyList to an object holding two counts and an optional journeys array, and reads
     * it back as a JourneyPage. Writing stores getTotalCount under shortWT and getOffset under
     * longWT. Reading passes those two values as the first and second JourneyPage constructor
     * arguments, in that order.
     */
    public static class FrequencyAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            // Both counts are required. getAsJsonPrimitive returns null for an absent key, so a
            // missing shortWT or longWT fails with NullPointerException at getAsInt.
            int shortFqCount = main.getAsJsonPrimitive("shortWT").getAsInt();
            int longFqcount = main.getAsJsonPrimitive("longWT").getAsInt();

            // journeys is optional, because serialize omits it for an empty list. A missing array
            // leaves an empty list, so {"shortWT":3,"longWT":0} reads back as a page with counts 3
            // and 0 and no journeys.
            com.google.gson.JsonArray jarray = main.getAsJsonArray("journeys");
            List<Journey> journeys = new ArrayList<>();
            if (jarray != null) {
                for (int i = 0; i < jarray.size(); i++) {
                    com.google.gson.JsonElement jo2 = jarray.get(i);
                    // Each entry is read with the Journey type, which the converter maps to
                    // JourneyAdapter, so every journey becomes a JsonJourney over its own JSON
                    // object.
                    journeys.add(
                            context.deserialize(jo2, Journey.class)
                    );
                }
            }

            return new JourneyPage(shortFqCount, longFqcount, journeys);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof JourneyList) {
                JourneyList freq = (JourneyList) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement shortFqCount = context.serialize(freq.getTotalCount());
                main.add("shortWT", shortFqCount);
                com.google.gson.JsonElement longFqcount = context.serialize(freq.getOffset());
                main.add("longWT", longFqcount);

                List<Journey> journeys = freq.getJourneys();
                // A null or empty journey list writes no journeys key at all, and deserialize
                // turns that back into an empty list.
                if (journeys != null && journeys.size() > 0) {
                    com.google.gson.JsonArray jarray = new com.google.gson.JsonArray();
                    main.add("journeys", jarray);
                    for ( int i = 0; i < journeys.size(); i++) {
                        Journey m = journeys.get(i);
                        // Passing Journey.class selects the registered JourneyAdapter.
                        // registerTypeAdapter matches only the exact declared type, so using the
                        // runtime class of m would not reach it.
                        com.google.gson.JsonElement j = context.serialize(m, Journey.class);
                        jarray.add(j);
                    }
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing JourneyFrequency.");
        }
    }

    /**
     * Maps an Attribute to text, id and prio keys, and reads them back into a CodedValue whose
     * arguments come in id, text, priority order. All three keys are optional on reading.
     */
    public static class AttributeAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            String clocation = null;
            com.google.gson.JsonPrimitive cLo = main.getAsJsonPrimitive("text");
            if (cLo != null) {
                clocation = cLo.getAsString();
            }
            String id = null;
            com.google.gson.JsonPrimitive cId = main.getAsJsonPrimitive("id");
            if (cId != null) {
                id = cId.getAsString();
            }
            // -1 marks a missing priority. For example, {"text":"a","id":"b"} becomes
            // CodedValue("b", "a", -1).
            int pr = -1;
            com.google.gson.JsonPrimitive cPr = main.getAsJsonPrimitive("prio");
            if (cPr != null) {
                pr = cPr.getAsInt();
            }
            return new CodedValue(id, clocation, pr);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof Attribute) {
                Attribute operator = (Attribute) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                // getName is stored as text, which deserialize passes as the second CodedValue
                // argument.
                com.google.gson.JsonElement text = context.serialize(operator.getName());
                main.add("text", text);
                com.google.gson.JsonElement id = context.serialize(operator.getId());
                main.add("id", id);
                com.google.gson.JsonElement prio = context.serialize(operator.getPriority());
                main.add("prio", prio);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing Attribute.");
        }
    }

    /**
     * Maps a Location to its name and, under data, the string from getLocationAsString. Reading
     * hands that name and string to Location.createLocation.
     */
    public static class LocationAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            // Both keys are required. An absent name or data gives a NullPointerException from
            // getAsString on the missing primitive.
            String name = main.getAsJsonPrimitive("name").getAsString();
            String data = main.getAsJsonPrimitive("data").getAsString();

            Location location = Location.createLocation(name, data);
            return location;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof Location) {
                Location loc = (Location) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement name = context.serialize(loc.getName());
                main.add("name", name);
                com.google.gson.JsonElement data = context.serialize(loc.getLocationAsString());
                main.add("data", data);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing Location.");
        }
    }

    /**
     * Reads and writes one JourneyProperty as an object that pairs an item with its restriction.
     * itemType is fixed at construction and decides how the item itself is converted, so
     * buildConverter registers one instance per JourneyProperty type argument.
     */
    public static class JourneyPropertyAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        /**
         * Type used for the item in both directions. For example, String.class is used for
         * JourneyProperty<String>, and Attribute.class sends items through AttributeAdapter.
         */
        public Type itemType;
        public JourneyPropertyAdapter(Type type) {
            itemType = type;
        }

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            com.google.gson.JsonElement item = main.get("item");
            // context.deserialize sends the item to whatever converter is registered for itemType.
            // Gson returns null for an absent item key.
            Object oItem = context.deserialize(item, itemType);

            com.google.gson.JsonElement res = main.get("restriction");
            // The restriction goes through RestrictionAdapter, which is registered for
            // OperationDaysHolder. A missing or JsonNull restriction gives null.
            OperationDaysHolder restriction = context.deserialize(res, OperationDaysHolder.class);

            // The result is always a PropertyValue, whatever JourneyProperty class was originally
            // written.
            return new PropertyValue<>(oItem, restriction);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof JourneyProperty) {
                JourneyProperty property = (JourneyProperty) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement res = context.serialize(property.getRestriction(), OperationDaysHolder.class);
                // Null conversions are replaced by JsonNull.INSTANCE, so both restriction and item are
                // always written.
                if (res == null) {
                    res = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("restriction", res);

                // Serializing with itemType rather than the item's runtime class keeps the choice
                // of converter the same as in deserialize.
                com.google.gson.JsonElement item = context.serialize(property.getItem(), itemType);
                if (item == null) {
                    item = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("item", item);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing JourneyProperty.");
        }
    }


    /**
     * Writes a JourneyPropertyList as a JSON array of property objects and reads it back as a
     * PropertyList. itemType here is the parameterized JourneyProperty type, not the item type, so
     * each element goes through the matching JourneyPropertyAdapter.
     */
    public static class JourneyPropertyListAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        public Type itemType;
        public JourneyPropertyListAdapter(Type type) {
            itemType = type;
        }

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {

            // The value must be a JSON array, because getAsJsonArray throws IllegalStateException
            // for any other form. An empty array gives an empty PropertyList.
            com.google.gson.JsonArray array = json.getAsJsonArray();
            List<JourneyProperty> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                com.google.gson.JsonElement element = array.get(i);
                // With the converter from buildConverter, each element is the PropertyValue that
                // JourneyPropertyAdapter builds, so the cast succeeds.
                list.add( (JourneyProperty) context.deserialize(element, itemType) );
            }
            return new PropertyList(list);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof JourneyPropertyList) {
                JourneyPropertyList list = (JourneyPropertyList) src;
                com.google.gson.JsonArray array = new com.google.gson.JsonArray();

                // Elements are written in list index order, so positions are kept when the array
                // is read back.
                for (int i = 0; i < list.size(); i++) {
                    JourneyProperty jp = list.get(i);
                    com.google.gson.JsonElement parsed = context.serialize(jp, itemType);
                    array.add(parsed);
                }

                return array;
            }
            throw new IllegalArgumentException("Error while serializing JourneyProperty.");
        }
    }

    /**
     * Maps a RangeKey to from and to dates plus bits and desc strings, and reads them back into a
     * ValidityPeriod. Writing stores getBegin, getEnd, getId and getName under from, to, bits and
     * desc. Reading passes those values to ValidityPeriod in the same order.
     */
    public static class CalendarAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            // Both dates go through DateAdapter. An absent key or a JsonNull gives null, which
            // matches the JsonNull that serialize writes for a missing date.
            DateTime from = context.deserialize(main.get("from"), DateTime.class);
            DateTime to = context.deserialize(main.get("to"), DateTime.class);

            // bits and desc are optional on reading and stay null when absent.
            String bits = null;
            if (main.getAsJsonPrimitive("bits") != null) {
                bits = main.getAsJsonPrimitive("bits").getAsString();
            }
            String desc = null;
            if (main.getAsJsonPrimitive("desc") != null) {
                desc = main.getAsJsonPrimitive("desc").getAsString();
            }

            return new ValidityPeriod(from, to, bits, desc);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof RangeKey) {
                RangeKey calendar = (RangeKey) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement from = context.serialize(calendar.getBegin(), DateTime.class);
                // A missing start or end date is written as JsonNull.INSTANCE, so from and to are always
                // present.
                if (from == null) {
                    from = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("from", from);
                com.google.gson.JsonElement to = context.serialize(calendar.getEnd(), DateTime.class);
                if (to == null) {
                    to = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("to", to);
                com.google.gson.JsonElement bits = context.serialize(calendar.getId());
                main.add("bits", bits);
                com.google.gson.JsonElement desc = context.serialize(calendar.getName());
                main.add("desc", desc);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing MyCalendar.");
        }
    }

    /**
     * Maps an OperationDaysHolder to first and last ints plus an opDays calendar, and reads them
     * back as a RouteRange. getPosition is written as first and getDuration as last. For example,
     * position 4 and duration 7 give {"first":4,"last":7,...}, which becomes RouteRange(4, 7,
     * cal).
     */
    public static class RestrictionAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            // first and last are required. main.get returns null for an absent key, and the
            // getAsInt call then throws NullPointerException.
            int fI = main.get("first").getAsInt();
            int lI = main.get("last").getAsInt();
            // opDays goes through CalendarAdapter via the RangeKey registration, and it comes back
            // null when absent or JsonNull.
            RangeKey cal = context.deserialize(main.get("opDays"), RangeKey.class);

            return new RouteRange(fI, lI, cal);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof OperationDaysHolder) {
                OperationDaysHolder rest = (OperationDaysHolder ) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement fI = context.serialize(rest.getPosition());
                main.add("first", fI);
                com.google.gson.JsonElement lI = context.serialize(rest.getDuration());
                main.add("last", lI);

                // The calendar is written with the RangeKey type, so CalendarAdapter is used
                // whatever the runtime class of getOperationDays is.
                com.google.gson.JsonElement cal = context.serialize(rest.getOperationDays(), RangeKey.class);
                if (cal == null) {
                    cal = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("opDays", cal);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Restriction.");
        }
    }

    /**
     * Only JsonPrimitive values are read, through DateTime.parseIso, and any other JSON form throws.
     */
    public static class DateAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            if (json instanceof com.google.gson.JsonPrimitive) {
                return DateTime.parseIso(json.getAsString());
            }
            throw new RuntimeException("Invalid JSON format for MyCalendar");
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            // Writing joins formatDate and formatTime(true) with a literal T between them. That is
            // the text deserialize later hands to DateTime.parseIso.
            if (src instanceof DateTime) {
                DateTime calendar = (DateTime) src;

                StringBuilder sb = new StringBuilder();
                sb.append(calendar.formatDate());
                sb.append("T");
                sb.append(calendar.formatTime(true));

                return new com.google.gson.JsonPrimitive(sb.toString());
            }
            throw new IllegalArgumentException("Error while serializing MyCalendar.");
        }
    }


    /**
     * Maps a RouteDescriptor to eight short keys and reads them into a ProductInfo2 by setting its
     * fields directly. Writing takes getLongName, getDestination, getForegroundColor,
     * getBackgroundColor, getBorderColor, getZIndex, getShortName and getOperatorName for res,
     * bres, fg, bg, brd, z, sn and ln. Reading stores those keys, in the same order, in name,
     * displayName, category, order, priority, zIndex, iconName and color.
     */
    public static class ResourceIconAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            ProductInfo2 info = new ProductInfo2();

            com.google.gson.JsonObject main = json.getAsJsonObject();
            info.name = ErrorMessages.getString(main, "res");
            info.displayName = ErrorMessages.getString(main, "bres");
            // The 0 passed with each int key is the default given to ErrorMessages.getInt, as in
            // StyleAdapter.
            info.category = ErrorMessages.getInt(main, "fg", 0);
            info.order = ErrorMessages.getInt(main, "bg", 0);
            info.priority = ErrorMessages.getInt(main, "brd", 0);
            info.zIndex = ErrorMessages.getInt(main, "z", 0);
            info.iconName = ErrorMessages.getString(main, "sn");
            info.color = ErrorMessages.getString(main, "ln");

            return info;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof RouteDescriptor) {
                RouteDescriptor ri = (RouteDescriptor) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement res = context.serialize(ri.getLongName());
                main.add("res", res);
                com.google.gson.JsonElement bres = context.serialize(ri.getDestination());
                main.add("bres", bres);

                com.google.gson.JsonElement fg = context.serialize(ri.getForegroundColor());
                main.add("fg", fg);

                com.google.gson.JsonElement bg = context.serialize(ri.getBackgroundColor());
                main.add("bg", bg);
                com.google.gson.JsonElement brd = context.serialize(ri.getBorderColor());
                main.add("brd", brd);

                com.google.gson.JsonElement z = context.serialize(ri.getZIndex());
                main.add("z", z);
                com.google.gson.JsonElement sn = context.serialize(ri.getShortName());
                main.add("sn", sn);
                com.google.gson.JsonElement ln = context.serialize(ri.getOperatorName());
                main.add("ln", ln);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Icon.");
        }
    }

    /**
     * Maps a LineInfo to four required ints, two texts and two nested descriptor objects, and
     * reads them into a RouteLeg by setting its fields directly. The four ints pair up in order.
     * getSortOrder, getVersion, getColor and getAccuracy are written to jCnt, jOnt, jCncl and
     * pOnt, which are read into startIndex, endIndex, startPlatform and endPlatform.
     */
    public static class StatisticsAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            RouteLeg pro = new RouteLeg();

            com.google.gson.JsonObject main = json.getAsJsonObject();
            // All four keys must be present. getAsJsonPrimitive returns null for an absent key,
            // and getAsInt then throws NullPointerException.
            pro.startIndex = main.getAsJsonPrimitive("jCnt").getAsInt();
            pro.endIndex = main.getAsJsonPrimitive("jOnt").getAsInt();
            pro.startPlatform = main.getAsJsonPrimitive("jCncl").getAsInt();
            pro.endPlatform = main.getAsJsonPrimitive("pOnt").getAsInt();
            // the texts are read but not stored
            ErrorMessages.getString(main, "himText");
            // himIcon and rtIcon hold the objects that ResourceIconAdapter writes in serialize.
            // ErrorMessages.getIcon reads them into firstStop and lastStop.
            pro.firstStop = ErrorMessages.getIcon(main, "himIcon");
            ErrorMessages.getString(main, "rtText");
            pro.lastStop = ErrorMessages.getIcon(main, "rtIcon");

            return pro;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof LineInfo) {
                LineInfo ps = (LineInfo) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement jCnt = context.serialize(ps.getSortOrder());
                main.add("jCnt", jCnt);
                com.google.gson.JsonElement topTxt = context.serialize(ps.getVersion());
                main.add("jOnt", topTxt);
                com.google.gson.JsonElement jCncl = context.serialize(ps.getColor());
                main.add("jCncl", jCncl);
                com.google.gson.JsonElement rtTxt = context.serialize(ps.getAccuracy());
                main.add("pOnt", rtTxt);

                com.google.gson.JsonElement himText = context.serialize(ps.getCode());
                main.add("himText", himText);
                // The nested descriptors go through the cached converter from buildConverter
                // rather than through context. Passing the RouteDescriptor type still selects
                // ResourceIconAdapter.
                com.google.gson.Gson c = buildConverter();
                com.google.gson.JsonElement himIcon = c.toJsonTree(ps.getLineStyle(), RouteDescriptor.class);
                if (himIcon == null) {
                    himIcon = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("himIcon", himIcon);
                com.google.gson.JsonElement rtText = context.serialize(ps.getLabel());
                main.add("rtText", rtText);
                com.google.gson.JsonElement rtIcon = c.toJsonTree(ps.getStyle(), RouteDescriptor.class);
                if (rtIcon == null) {
                    rtIcon = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("rtIcon", rtIcon);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing ProductStatistics.");
        }
    }

    /**
     * lsty must hold the name of a TalnolorDataTypes.LineStyle constant, because valueOf throws for
     * any other text. Writing uses name(), so a written value reads back. A missing lsty leaves
     * style unset, and the other ints default to 0.
     */
    public static class StyleAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            RouteLineStyle ls = new RouteLineStyle();

            com.google.gson.JsonObject main = json.getAsJsonObject();
            ls.width = ErrorMessages.getInt(main, "fg", 0);
            ls.priority = ErrorMessages.getInt(main, "bg", 0);
            ls.outlineWidth = ErrorMessages.getInt(main, "brd", 0);
            ls.zIndex = ErrorMessages.getInt(main, "z", 0);
            String s = ErrorMessages.getString(main, "lsty");
            if (s != null) {
                ls.style = TalnolorDataTypes.LineStyle.valueOf(s);
            }
            ls.alternateRoute = ErrorMessages.getIcon(main, "sico");
            ls.route = ErrorMessages.getIcon(main, "eico");

            return ls;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof LineDescriptor) {
                LineDescriptor ls = (LineDescriptor) src;
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                com.google.gson.JsonElement fg = context.serialize(ls.getForegroundColor());
                main.add("fg", fg);
                com.google.gson.JsonElement bg = context.serialize(ls.getBackgroundColor());
                main.add("bg", bg);
                com.google.gson.JsonElement brd = context.serialize(ls.getBorderColor());
                main.add("brd", brd);

                com.google.gson.JsonElement z = context.serialize(ls.getZIndex());
                main.add("z", z);
                // getLineStyle must return a value here, because name() is called on it without a
                // null check.
                com.google.gson.JsonElement lsty = context.serialize(ls.getLineStyle().name());
                main.add("lsty", lsty);
                com.google.gson.Gson conv = buildConverter();
                // sico and eico are written from getAlternateRoute and getRoute with the
                // RouteDescriptor type. deserialize reads them back into alternateRoute and route
                // through ErrorMessages.getIcon.
                com.google.gson.JsonElement sico = conv.toJsonTree(ls.getAlternateRoute(), RouteDescriptor.class);
                if (sico == null) {
                    sico = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("sico", sico);
                com.google.gson.JsonElement eico = conv.toJsonTree(ls.getRoute(), RouteDescriptor.class);
                if (eico == null) {
                    eico = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("eico", eico);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Icon.");
        }
    }

    /**
     * Reads a journey by wrapping its JSON object in JsonJourney. Writes a Journey key by key,
     * converting the nested styles, operator, statistics, handle and frequency through the cached
     * converter.
     */
    public static class JourneyAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            // The value must be a JSON object, because getAsJsonObject throws
            // IllegalStateException otherwise.
            return new JsonJourney(json.getAsJsonObject());
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof Journey) {
                Journey journey = (Journey) src;
                // The cached converter is called with explicit types such as RouteDescriptor.class
                // and LineDescriptor.class so that each nested value reaches its registered
                // adapter. registerTypeAdapter matches the exact declared type, not the runtime
                // class.
                com.google.gson.Gson conv = buildConverter();
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();

                // Plain strings go through ErrorMessages.putString, while cls goes through
                // context.serialize with the runtime type of getProductClass.
                ErrorMessages.putString(main, "name", journey.getName());
                ErrorMessages.putString(main, "id", journey.getId());
                ErrorMessages.putString(main, "nameS", journey.getShortName());

                ErrorMessages.putString(main, "cat", journey.getCategory());
                ErrorMessages.putString(main, "nr", journey.getJourneyNumber());
                ErrorMessages.putString(main, "lineId", journey.getLineId());
                ErrorMessages.putString(main, "line", journey.getLineNumber());
                com.google.gson.JsonElement cls = context.serialize(journey.getProductClass());
                main.add("cls", cls);

                com.google.gson.JsonElement style = conv.toJsonTree(journey.getIcon(), RouteDescriptor.class);
                if (style == null) {
                    style = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("style", style);

                ErrorMessages.putString(main, "admin", journey.getAdminCode());

                // op, stats, handle, freq and allstops are written only when the journey has them.
                // The other keys are always written, with JsonNull.INSTANCE for a null conversion.
                if (journey.getOperator() != null) {
                    com.google.gson.JsonElement op = conv.toJsonTree(journey.getOperator(), NamedItem.class);
                    if (op == null) {
                        op = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("op", op);
                }

                if (journey.getStatistics() != null) {
                    com.google.gson.JsonElement ps = conv.toJsonTree(journey.getStatistics(), LineInfo.class);
                    if (ps == null) {
                        ps = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("stats", ps);
                }


                ErrorMessages.putString(main, "lineRC", journey.getLineNumberFromContext());
                // problemState is written with its enum class. buildConverter registers no adapter
                // for that class, so Gson's default enum handling applies.
                com.google.gson.JsonElement ps = conv.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class);
                if (ps == null) {
                    ps = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("problemState", ps);

                ErrorMessages.putString(main, "org", journey.getOrigin());
                ErrorMessages.putString(main, "dest", journey.getDestination());

                // overviewStyle and detailStyle both go through StyleAdapter via the
                // LineDescriptor type.
                com.google.gson.JsonElement ovstyle = conv.toJsonTree(journey.getOverviewStyle(), LineDescriptor.class);
                if (ovstyle == null) {
                    ovstyle = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("overviewStyle", ovstyle);

                com.google.gson.JsonElement dstyle = conv.toJsonTree(journey.getDetailStyle(), LineDescriptor.class);
                if (dstyle == null) {
                    dstyle = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("detailStyle", dstyle);

                if ( journey.getHandle() != null) {
                    com.google.gson.JsonElement handle = conv.toJsonTree(journey.getHandle(), JourneyHandle.class);
                    if (handle == null) {
                        handle = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("handle", handle);
                }

                if (journey.getFrequency() != null) {
                    com.google.gson.JsonElement freq = conv.toJsonTree(journey.getFrequency(), JourneyList.class);
                    if (freq == null) {
                        freq = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("freq", freq);
                }
                if (journey.getAllStops() != null) {
                    // All stops are converted by JsonJourney2, and its json field is what gets
                    // stored under allstops.
                    JsonJourney2 json = new JsonJourney2(journey.getAllStops());

                    com.google.gson.JsonElement jj = json.json;
                    if (jj == null) {
                        jj = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("allstops", jj);
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Journey.");
        }
    }

    /**
     * Maps a ConnectionMessage to an object and reads it back through Message.Builder. The object
     * has optional text keys, required prio, global and color, paired url and urlTxt arrays, and
     * an optional tags array. Writing skips invisible messages, and reading marks every message
     * visible.
     */
    public static class MessageAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            com.google.gson.JsonObject main = json.getAsJsonObject();

            Message.Builder builder = new Message.Builder();
            if (main.getAsJsonPrimitive("type") != null) {
                builder.setIconName(main.getAsJsonPrimitive("type").getAsString());
            }
            if (main.getAsJsonPrimitive("head") != null) {
                builder.setUrl(main.getAsJsonPrimitive("head").getAsString());
            }
            if (main.getAsJsonPrimitive("lead") != null) {
                builder.setSubtitle(main.getAsJsonPrimitive("lead").getAsString());
            }
            if (main.getAsJsonPrimitive("text") != null) {
                builder.setText(main.getAsJsonPrimitive("text").getAsString());
            }
            if (main.getAsJsonPrimitive("id") != null) {
                builder.setId(main.getAsJsonPrimitive("id").getAsString());
            }
            if (main.getAsJsonPrimitive("reference") != null) {
                builder.setDetail(main.getAsJsonPrimitive("reference").getAsString());
            }
            // prio is required and read with getAsInt, so an absent prio key throws
            // NullPointerException. Absent global and color keys below fail the same way.
            builder.setPriority(main.getAsJsonPrimitive("prio").getAsInt());

            // The url and urlTxt arrays are read only when url is present, and then urlTxt must be
            // present too and of equal length. For example, two urls with one urlTxt entry throw
            // IllegalArgumentException.
            com.google.gson.JsonArray url = main.getAsJsonArray("url");
            if (url != null) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < main.getAsJsonArray("url").size(); i++) {
                    String s = main.getAsJsonArray("url").get(i).getAsString();
                    urls.add(s);
                }
                ArrayList<String> urlTxts = new ArrayList<>();
                for (int i = 0; i < main.getAsJsonArray("urlTxt").size(); i++) {
                    String s = main.getAsJsonArray("urlTxt").get(i).getAsString();
                    urlTxts.add(s);
                }
                // builder.message is written directly below. This guard throws
                // IllegalStateException when builder.built is already set, before lines and
                // variants are assigned.
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                if (urls.size() != urlTxts.size()) {
                    throw new IllegalArgumentException("url arrays do not fit in size");
                }
                // Copies of the two lists are stored, urls as lines and urlTxts as variants, with
                // entries in matching index order.
                builder.message.lines = new ArrayList<>(urls);
                builder.message.variants = new ArrayList<>(urlTxts);
            }
            builder.setImportant(main.getAsJsonPrimitive("global").getAsBoolean());
            // visible is forced to true because serialize writes no object for an invisible
            // message.
            builder.message.visible = true;
            builder.setColor(main.getAsJsonPrimitive("color").getAsInt());

            // tags is optional. Each string is added to the builder in array order.
            com.google.gson.JsonArray tags = main.getAsJsonArray("tags");
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i).getAsString();
                    builder.addTag(tag);
                }
            }

            return builder.build();
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            if (src instanceof ConnectionMessage) {
                ConnectionMessage msg = (ConnectionMessage) src;
                // An invisible message produces null instead of an object.
                if (!msg.isVisible()) {
                    return null;
                }
                com.google.gson.JsonObject main = new com.google.gson.JsonObject();
                com.google.gson.JsonElement type = context.serialize(msg.getIconName());
                main.add("type", type);

                if (msg.getTitle() != null) {
                    com.google.gson.JsonElement head = context.serialize(msg.getTitle());
                    main.add("head", head);
                }
                if (msg.getSummary() != null) {
                    com.google.gson.JsonElement lead = context.serialize(msg.getSummary());
                    main.add("lead", lead);
                }
                if (msg.getText() != null) {
                    com.google.gson.JsonElement text = context.serialize(msg.getText());
                    main.add("text", text);
                }
                if (msg.getId() != null) {
                    com.google.gson.JsonElement id = context.serialize(msg.getId());
                    main.add("id", id);
                }
                if (msg.getSubtitle() != null) {
                    com.google.gson.JsonElement reference = context.serialize(msg.getSubtitle());
                    main.add("reference", reference);
                }
                com.google.gson.JsonElement prio = context.serialize(msg.getSeverity());
                main.add("prio", prio);

                // getPriority() gives the number of url entries. Both arrays are filled from index
                // 0 up to that count, getTextAt into url and getTitleAt into urlTxt, so they get
                // the same length, as deserialize requires. With a count of 2, url holds
                // getTextAt(0) and getTextAt(1), and urlTxt holds getTitleAt(0) and getTitleAt(1).
                // A count of 0 or less writes neither key.
                if (msg.getPriority() > 0) {
                    com.google.gson.JsonArray urlArray = new com.google.gson.JsonArray();
                    for (int u = 0; u < msg.getPriority(); u++) {
                        String url = msg.getTextAt(u);
                        com.google.gson.JsonPrimitive se = new com.google.gson.JsonPrimitive(url);
                        urlArray.add(se);
                    }
                    main.add("url", urlArray);

                    com.google.gson.JsonArray urlTxtArray = new com.google.gson.JsonArray();
                    for (int u = 0; u < msg.getPriority(); u++) {
                        int order = u;
                        String url = msg.getTitleAt(order);
                        com.google.gson.JsonPrimitive se = new com.google.gson.JsonPrimitive(url);
                        urlTxtArray.add(se);
                    }
                    main.add("urlTxt", urlTxtArray);
                }

                com.google.gson.JsonElement global = context.serialize(msg.isImportant());
                main.add("global", global);
                com.google.gson.JsonElement color = context.serialize(msg.getColor());
                main.add("color", color);
                // tags is written only when the set is non-empty. getTags must not return null,
                // because size() is called on it directly. The set is serialized with its runtime
                // class into a JSON array.
                if (msg.getTags().size() > 0) {
                    Set<String> tags = msg.getTags();
                    com.google.gson.JsonElement tg = context.serialize(tags, tags.getClass());
                    if (tg == null) {
                        tg = com.google.gson.JsonNull.INSTANCE;
                    }
                    main.add("tags", tg);
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Message.");
        }
    }

    /**
     * A bare JsonPrimitive value is read as handle data with source UNKNOWN. In the object form, src must
     * name a JourneyHandle.Source constant, because valueOf throws for any other text, and a
     * missing src also gives UNKNOWN. stop, date and data are optional.
     */
    public static class JourneyHandleAdapter implements com.google.gson.JsonSerializer, com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            JourneyHandle journeyHandle;
            if (json instanceof com.google.gson.JsonPrimitive) {
                journeyHandle = new JourneyHandleImpl(JourneyHandle.Source.UNKNOWN, json.getAsString());
            } else {
                com.google.gson.JsonObject main = json.getAsJsonObject();
                JourneyHandle.Source src = JourneyHandle.Source.UNKNOWN;
                String j = ErrorMessages.getString(main, "src");
                if (j != null) {
                    src = JourneyHandle.Source.valueOf(j);
                }

                JsonStop stop = null;
                // stop is wrapped in JsonStop when present. getAsJsonObject throws
                // ClassCastException if stop holds some other JSON form.
                com.google.gson.JsonObject stopObject = main.getAsJsonObject("stop");
                if (stopObject != null) {
                    stop = new JsonStop(main.getAsJsonObject("stop"));
                }

                DateTime referenceDate = null;
                // date goes through DateAdapter whenever the key exists, and a JsonNull value
                // yields null.
                com.google.gson.JsonElement time = main.get("date");
                if (main.get("date") != null) {
                    referenceDate = (DateTime) context.deserialize(time, DateTime.class);
                }
                String data = null;
                if (main.getAsJsonPrimitive("data") != null) {
                    data = main.getAsJsonPrimitive("data").getAsString();
                }

                journeyHandle = new JourneyHandleImpl(src, data, stop, referenceDate);
            }
            return journeyHandle;
        }

        @Override
        public com.google.gson.JsonElement serialize(Object jourHandle, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            // The cast is unchecked, so a value that is not a JourneyHandle throws
            // ClassCastException here rather than the IllegalArgumentException the other adapters
            // use.
            JourneyHandle journeyHandle = (JourneyHandle) jourHandle;
            com.google.gson.JsonObject main = new com.google.gson.JsonObject();

            // getSource must not be null, because name() is called on it. The constant name is
            // what deserialize later passes to valueOf.
            com.google.gson.JsonElement src = context.serialize(journeyHandle.getSource().name());
            main.add("src", src);
            com.google.gson.JsonElement data = context.serialize(journeyHandle.getData());
            main.add("data", data);

            // stop and date are written only when set, matching the way deserialize treats them as
            // optional.
            if (journeyHandle.getReferenceStop() != null) {
                JsonStop stop = new JsonStop(journeyHandle.getReferenceStop());
                com.google.gson.JsonElement jj = stop.json;
                if (jj == null) {
                    jj = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("stop", jj);
            }

            if (journeyHandle.getReferenceDate() != null) {
                DateTime referenceDate = journeyHandle.getReferenceDate();

                com.google.gson.JsonElement jj = context.serialize(referenceDate, DateTime.class);
                if (jj == null) {
                    jj = com.google.gson.JsonNull.INSTANCE;
                }
                main.add("date", jj);
            }

            return main;
        }
    }


    /**
     * Builds the shared Gson on the first call and returns the cached one after that.
     * Registrations use registerTypeAdapter, which matches only the exact type given, so callers
     * pass the interface type, such as RouteDescriptor.class, when converting a value.
     */
    public static com.google.gson.Gson buildConverter() {
        if (converter != null) return converter;

        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.registerTypeAdapter(DateTime.class, new ConnectionJson.DateAdapter());
        builder.registerTypeAdapter(RangeKey.class, new ConnectionJson.CalendarAdapter());
        builder.registerTypeAdapter(OperationDaysHolder.class, new ConnectionJson.RestrictionAdapter());
        builder.registerTypeAdapter(JourneyHandle.class, new ConnectionJson.JourneyHandleAdapter());
        builder.registerTypeAdapter(Location.class, new ConnectionJson.LocationAdapter());
        builder.registerTypeAdapter(ConnectionMessage.class, new ConnectionJson.MessageAdapter());
        builder.registerTypeAdapter(Attribute.class, new ConnectionJson.AttributeAdapter());
        builder.registerTypeAdapter(Journey.class, new ConnectionJson.JourneyAdapter());
        builder.registerTypeAdapter(JourneyList.class, new ConnectionJson.FrequencyAdapter());
        builder.registerTypeAdapter(LineInfo.class, new ConnectionJson.StatisticsAdapter());
        builder.registerTypeAdapter(RouteDescriptor.class, new ConnectionJson.ResourceIconAdapter());
        builder.registerTypeAdapter(LineDescriptor.class, new ConnectionJson.StyleAdapter());
        builder.registerTypeAdapter(NamedItem.class, new ConnectionJson.OperatorAdapter());

        // Generic property types are registered through TypeToken as separate parameterized types,
        // with one item adapter and one list adapter for each of String, RangeKey and Attribute.
        // typeProperty and typePropertyList are reassigned for each pair, and each list adapter
        // must receive the property type built just before it. Reordering these lines would pair a
        // list with another element type.
        Type typeProperty = ( new com.google.gson.reflect.TypeToken<JourneyProperty<String>>() {} ).getType();
        builder.registerTypeAdapter(typeProperty, new ConnectionJson.JourneyPropertyAdapter(String.class));
        Type typePropertyList = (new com.google.gson.reflect.TypeToken<JourneyPropertyList<String>>() {}).getType();
        builder.registerTypeAdapter(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        typeProperty = ( new com.google.gson.reflect.TypeToken<JourneyProperty<RangeKey>>() {} ).getType();
        builder.registerTypeAdapter(typeProperty, new ConnectionJson.JourneyPropertyAdapter(RangeKey.class));
        typePropertyList = (new com.google.gson.reflect.TypeToken<JourneyPropertyList<RangeKey>>() {}).getType();
        builder.registerTypeAdapter(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        typeProperty = ( new com.google.gson.reflect.TypeToken<JourneyProperty<Attribute>>() {} ).getType();
        builder.registerTypeAdapter(typeProperty, new ConnectionJson.JourneyPropertyAdapter(Attribute.class));
        typePropertyList = (new com.google.gson.reflect.TypeToken<JourneyPropertyList<Attribute>>() {}).getType();
        builder.registerTypeAdapter(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        // create() fixes the registrations. The instance is stored before it is returned, so every
        // later call, including calls made from inside the adapters, gets this same Gson.
        converter = builder.create();
        return converter;
    }

    /**
     * Returns null for a null connection. Otherwise it builds one JSON object from the
     * connection's getters and returns its string form. ecoRating and id are added only when their
     * getters return non-null.
     */
    public static String connectionToJson(Connection con) {
        String json = null;
        if (con != null) {
            com.google.gson.Gson conv = ConnectionJson.buildConverter();
            com.google.gson.JsonObject main = new com.google.gson.JsonObject();

            // Stops are converted by JsonStop. A null result is stored as JsonNull.INSTANCE, so depSt and
            // arrSt are always present.
            com.google.gson.JsonElement dst = new JsonStop(con.getDepartureStop()).json;
            if (dst == null) {
                dst = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("depSt", dst);
            com.google.gson.JsonElement ast = new JsonStop(con.getArrivalStop()).json;
            if (ast == null) {
                ast = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("arrSt", ast);
            com.google.gson.JsonElement da = conv.toJsonTree(con.getDepartureTime(), DateTime.class);
            if (da == null) {
                da = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("depDate", da);

            // Getters with no registered adapter go through toJsonTree without a type, so Gson
            // converts them by runtime class. Each key is paired with one getter, for example
            // getChangeCount under useableTime and getCrossingCount under trCnt. Anything that
            // reads this JSON depends on these exact pairings.
            com.google.gson.JsonElement dur = conv.toJsonTree(con.getDuration());
            main.add("dur", dur);
            com.google.gson.JsonElement useable = conv.toJsonTree(con.getChangeCount());
            main.add("useableTime", useable);

            com.google.gson.JsonElement dist = conv.toJsonTree(con.getDistance());
            main.add("dist", dist);
            com.google.gson.JsonElement tr = conv.toJsonTree(con.getCrossingCount());
            main.add("trCnt", tr);
            com.google.gson.JsonElement od = conv.toJsonTree(con.getOperationDays(), RangeKey.class);
            if (od == null) {
                od = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("opDays", od);

            // getSectionList() (the eco info) is dereferenced without a check, so every connection passed
            // here needs eco info. Only the rating is optional.
            com.google.gson.JsonElement value = conv.toJsonTree(con.getSectionList().getRatio());
            main.add("ecoValue", value);
            if (con.getSectionList().getCount() != null) {
                com.google.gson.JsonElement rating = conv.toJsonTree(con.getSectionList().getCount());
                main.add("ecoRating", rating);
            }
            if (con.getId() != null) {
                com.google.gson.JsonElement id = conv.toJsonTree(con.getId());
                main.add("id", id);
            }

            // Enum-typed fields go through the converter with their enum class. A null result is
            // stored as JsonNull.INSTANCE, so the key is still written.
            com.google.gson.JsonElement gisType = conv.toJsonTree(con.getConnectionGisType(), TalnolorDataTypes.ConnectionGisType.class);
            if (gisType == null) {
                gisType = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("gisType", gisType);

            com.google.gson.JsonElement impAttrAvail = conv.toJsonTree(con.isBookable());
            main.add("impAttrAvail", impAttrAvail);
            ErrorMessages.putString(main, "recKey", con.getReconstructionKey());
            com.google.gson.JsonElement badElIdx = conv.toJsonTree(con.getFirstSectionIndex());
            main.add("badElIdx", badElIdx);

            com.google.gson.JsonElement problemState = conv.toJsonTree(con.getProblemState(), TalnolorDataTypes.ProblemState.class);
            if (problemState == null) {
                problemState = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("problemState", problemState);
            com.google.gson.JsonElement altState = conv.toJsonTree(con.getAlternatives(), TalnolorDataTypes.Alternatives.class);
            if (altState == null) {
                altState = com.google.gson.JsonNull.INSTANCE;
            }

            main.add("altState", altState);
            com.google.gson.JsonElement chgRating = conv.toJsonTree(con.getChangeRating(), TalnolorDataTypes.ChangeRating.class);
            if (chgRating == null) {
                chgRating = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("chgRating", chgRating);
            com.google.gson.JsonElement hint = conv.toJsonTree(con.getTransferTime());
            main.add("hint", hint);

            com.google.gson.JsonElement sotAllowed = conv.toJsonTree(con.isFlexible());
            main.add("sotAllowed", sotAllowed);

            ErrorMessages.putString(main, "checksum", con.getMessageText());
            ErrorMessages.putString(main, "checksumAnyDay", con.getNote());

            com.google.gson.JsonElement error = conv.toJsonTree(con.getErrorType(), TalnolorDataTypes.ConnectionErrorType.class);
            if (error == null) {
                error = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("error", error);
            com.google.gson.JsonElement reservationState = conv.toJsonTree(con.getReservationState(), TalnolorDataTypes.ReservationState.class);
            if (reservationState == null) {
                reservationState = com.google.gson.JsonNull.INSTANCE;
            }
            main.add("reservationState", reservationState);

            // cs and msg are always written, as empty arrays when the connection has no sections
            // or messages. Sections are added in index order.
            com.google.gson.JsonArray conSections = new com.google.gson.JsonArray();
            main.add("cs", conSections);

            for (int i = 0; i < con.getSectionCount(); i++) {
                JourneySection sec = con.getSection(i);
                JsonBaseSection section;
                // ExtendedJourney is checked first, so a section implementing both interfaces is
                // written as a JsonJourneyConSection. A section implementing neither stops the
                // whole conversion with IllegalStateException.
                if (sec instanceof ExtendedJourney) {
                    section = new JsonJourneyConSection((ExtendedJourney) sec);
                } else if (sec instanceof IndividualSection) {
                    section = new JsonStyledSection((IndividualSection) sec);
                } else {
                    throw new IllegalStateException("Unknown ConSection subtype");
                }

                conSections.add(section.json);
            }
            com.google.gson.JsonArray msgs = new com.google.gson.JsonArray();
            main.add("msg", msgs);

            for (int i = 0; i < con.getMessageCount(); i++) {
                ConnectionMessage msg = con.getMessage(i);
                // Messages go through MessageAdapter via the ConnectionMessage type. An invisible
                // message makes that adapter return null, so it adds a null entry to the array
                // rather than a message object.
                com.google.gson.JsonElement element = conv.toJsonTree(msg, ConnectionMessage.class);
                msgs.add(element);
            }

            // toString renders the tree as compact JSON with no indentation.
            json = main.toString();
        }
        return json;
    }
}
