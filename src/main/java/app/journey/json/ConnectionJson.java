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

public class ConnectionJson {

    public static b8.e_2 converter;

    public static Connection parseConnection(String result) {
        b8.n_2 element = new parser.GsonParser(6).parse(result);
        JsonConnection con = new JsonConnection(element.j());
        return con;
    }


    /**
     * Reads an operator from an object with name and url, or from a bare b8.s_2 value that becomes
     * the name with no url. Any other form yields null. Writing always produces the object form.
     */
    public static class OperatorAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            if (json instanceof b8.q_2) {
                b8.q_2 jo = (b8.q_2) json;
                String name = ErrorMessages.getString(jo, "name");
                String url = ErrorMessages.getString(jo, "url");
                return new Operator(name, url);
            } else if (json instanceof b8.s_2) {
                return new Operator(json.m(), null);
            }
            return null;
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            // Only NamedItem sources can be written, and anything else throws.
            if (src instanceof NamedItem) {
                NamedItem op = (NamedItem ) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 name = main.o(op.getName());
                main.a.put("name", name);
                b8.n_2 url = main.o(op.getUrl());
                main.a.put("url", url);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Operator.");
        }
    }

    /**
     * shortWT and longWT are read without null checks, so they are required. journeys is optional,
     * and a missing array gives an empty list.
     */
    public static class FrequencyAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            int shortFqCount = main.t("shortWT").d();
            int longFqcount = main.t("longWT").d();

            b8.k_2 jarray = main.r("journeys");
            List<Journey> journeys = new ArrayList<>();
            if (jarray != null) {
                for (int i = 0; i < jarray.size(); i++) {
                    b8.n_2 jo2 = jarray.o(i);
                    journeys.add(
                            context.a(jo2, Journey.class)
                    );
                }
            }

            return new JourneyPage(shortFqCount, longFqcount, journeys);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof JourneyList) {
                JourneyList freq = (JourneyList) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 shortFqCount = main.o(freq.getShortWaitTime());
                main.a.put("shortWT", shortFqCount);
                b8.n_2 longFqcount = main.o(freq.getLongWaitTime());
                main.a.put("longWT", longFqcount);

                List<Journey> journeys = freq.getJourneys();
                // The journeys key is left out for a null or empty list, and reading back gives an
                // empty list either way.
                if (journeys != null && journeys.size() > 0) {
                    b8.k_2 jarray = new b8.k_2();
                    main.a.put("journeys", jarray);
                    for ( int i = 0; i < journeys.size(); i++) {
                        Journey m = journeys.get(i);
                        b8.n_2 j = context.a(m, Journey.class);
                        jarray.n(j);
                    }
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing JourneyFrequency.");
        }
    }

    /**
     * All three fields are optional on read. A missing prio becomes -1, and a missing text or id
     * becomes null.
     */
    public static class AttributeAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            String clocation = null;
            b8.s_2 cLo = main.t("text");
            if (cLo != null) {
                clocation = cLo.m();
            }
            String id = null;
            b8.s_2 cId = main.t("id");
            if (cId != null) {
                id = cId.m();
            }
            int pr = -1;
            b8.s_2 cPr = main.t("prio");
            if (cPr != null) {
                pr = cPr.d();
            }
            return new CodedValue(id, clocation, pr);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof Attribute) {
                Attribute operator = (Attribute) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 text = main.o(operator.getText());
                main.a.put("text", text);
                b8.n_2 id = main.o(operator.getId());
                main.a.put("id", id);
                b8.n_2 prio = main.o(operator.getPriority());
                main.a.put("prio", prio);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing Attribute.");
        }
    }

    /**
     * name and data are both required on read. The data written by getLocationAsString is passed
     * unchanged to Location.createLocation.
     */
    public static class LocationAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            String name = main.t("name").m();
            String data = main.t("data").m();

            Location location = Location.createLocation(name, data);
            return location;
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof Location) {
                Location loc = (Location) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 name = main.o(loc.getName());
                main.a.put("name", name);
                b8.n_2 data = main.o(loc.getLocationAsString());
                main.a.put("data", data);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing Location.");
        }
    }

    /**
     * itemType decides how the item is read and written. The restriction always goes through the
     * OperationDaysHolder adapter.
     */
    public static class JourneyPropertyAdapter implements b8.u_2, b8.m_2 {

        public Type itemType;
        public JourneyPropertyAdapter(Type type) {
            itemType = type;
        }

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            b8.n_2 item = main.q("item");
            Object oItem = context.a(item, itemType);

            b8.n_2 res = main.q("restriction");
            OperationDaysHolder restriction = context.a(res, OperationDaysHolder.class);

            return new PropertyValue<>(oItem, restriction);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof JourneyProperty) {
                JourneyProperty property = (JourneyProperty) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 res = context.a(property.getRestriction(), OperationDaysHolder.class);
                // Null conversions are replaced by b8.p_2.a, so both restriction and item are
                // always written.
                if (res == null) {
                    res = b8.p_2.a;
                }
                main.a.put("restriction", res);

                b8.n_2 item = context.a(property.getItem(), itemType);
                if (item == null) {
                    item = b8.p_2.a;
                }
                main.a.put("item", item);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing JourneyProperty.");
        }
    }


    /**
     * The JSON form is a bare array with one element per property, and reading expects an array.
     * itemType is the full JourneyProperty type used for each element.
     */
    public static class JourneyPropertyListAdapter implements b8.u_2, b8.m_2 {

        public Type itemType;
        public JourneyPropertyListAdapter(Type type) {
            itemType = type;
        }

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {

            b8.k_2 array = json.i();
            List<JourneyProperty> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                b8.n_2 element = array.o(i);
                list.add( (JourneyProperty) context.a(element, itemType) );
            }
            return new PropertyList<>(list);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof JourneyPropertyList) {
                JourneyPropertyList list = (JourneyPropertyList) src;
                b8.k_2 array = new b8.k_2();

                for (int i = 0; i < list.size(); i++) {
                    JourneyProperty jp = list.get(i);
                    b8.n_2 parsed = context.a(jp, itemType);
                    array.n(parsed);
                }

                return array;
            }
            throw new IllegalArgumentException("Error while serializing JourneyProperty.");
        }
    }

    /**
     * from and to are converted through the DateTime adapter. bits and desc are optional and stay
     * null when absent.
     */
    public static class CalendarAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            DateTime from = context.a(main.q("from"), DateTime.class);
            DateTime to = context.a(main.q("to"), DateTime.class);

            String bits = null;
            if (main.t("bits") != null) {
                bits = main.t("bits").m();
            }
            String desc = null;
            if (main.t("desc") != null) {
                desc = main.t("desc").m();
            }

            return new ValidityPeriod(from, to, bits, desc);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof RangeKey) {
                RangeKey calendar = (RangeKey) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 from = context.a(calendar.getStartDate(), DateTime.class);
                // A missing start or end date is written as b8.p_2.a, so from and to are always
                // present.
                if (from == null) {
                    from = b8.p_2.a;
                }
                main.a.put("from", from);
                b8.n_2 to = context.a(calendar.getEndDate(), DateTime.class);
                if (to == null) {
                    to = b8.p_2.a;
                }
                main.a.put("to", to);
                b8.n_2 bits = main.o(calendar.getBits());
                main.a.put("bits", bits);
                b8.n_2 desc = main.o(calendar.getDescription());
                main.a.put("desc", desc);

                return main;
            }
            throw new IllegalArgumentException("Error while serializing MyCalendar.");
        }
    }

    /**
     * first and last are read without null checks, so they are required ints. opDays goes through
     * the RangeKey adapter.
     */
    public static class RestrictionAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            int fI = main.q("first").d();
            int lI = main.q("last").d();
            RangeKey cal = context.a(main.q("opDays"), RangeKey.class);

            return new RouteRange(fI, lI, cal);
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof OperationDaysHolder) {
                OperationDaysHolder rest = (OperationDaysHolder ) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 fI = main.o(rest.getFirstIndex());
                main.a.put("first", fI);
                b8.n_2 lI = main.o(rest.getLastIndex());
                main.a.put("last", lI);

                b8.n_2 cal = context.a(rest.getOperationDays(), RangeKey.class);
                if (cal == null) {
                    cal = b8.p_2.a;
                }
                main.a.put("opDays", cal);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Restriction.");
        }
    }

    /**
     * Only b8.s_2 values are read, through DateTime.parseIso, and any other JSON form throws.
     */
    public static class DateAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            if (json instanceof b8.s_2) {
                return DateTime.parseIso(json.m());
            }
            throw new RuntimeException("Invalid JSON format for MyCalendar");
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof DateTime) {
                DateTime calendar = (DateTime) src;

                // Written as the formatted date, a literal "T", then the formatted time.
                StringBuilder sb = new StringBuilder();
                sb.append(calendar.formatDate());
                sb.append("T");
                sb.append(calendar.formatTime(true));

                return new b8.s_2(sb.toString());
            }
            throw new IllegalArgumentException("Error while serializing MyCalendar.");
        }
    }


    /**
     * Missing int keys default to 0 and missing strings to null, so a partial object still reads.
     */
    public static class ResourceIconAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            ProductInfo2 info = new ProductInfo2();

            b8.q_2 main = json.j();
            info.name = ErrorMessages.getString(main, "res");
            info.displayName = ErrorMessages.getString(main, "bres");
            info.category = ErrorMessages.getInt(main, "fg", 0);
            info.order = ErrorMessages.getInt(main, "bg", 0);
            info.priority = ErrorMessages.getInt(main, "brd", 0);
            info.zIndex = ErrorMessages.getInt(main, "z", 0);
            info.iconName = ErrorMessages.getString(main, "sn");
            info.color = ErrorMessages.getString(main, "ln");

            return info;
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof RouteDescriptor) {
                RouteDescriptor ri = (RouteDescriptor) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 res = main.o(ri.getResource());
                main.a.put("res", res);
                b8.n_2 bres = main.o(ri.getBackgroundResource());
                main.a.put("bres", bres);

                b8.n_2 fg = main.o(ri.getForegroundColor());
                main.a.put("fg", fg);

                b8.n_2 bg = main.o(ri.getBackgroundColor());
                main.a.put("bg", bg);
                b8.n_2 brd = main.o(ri.getBorderColor());
                main.a.put("brd", brd);

                b8.n_2 z = main.o(ri.getZIndex());
                main.a.put("z", z);
                b8.n_2 sn = main.o(ri.getShortName());
                main.a.put("sn", sn);
                b8.n_2 ln = main.o(ri.getLongName());
                main.a.put("ln", ln);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Icon.");
        }
    }

    /**
     * jCnt, jOnt, jCncl and pOnt are read without null checks, so they are required.
     */
    public static class StatisticsAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            RouteLeg pro = new RouteLeg();

            b8.q_2 main = json.j();
            pro.startIndex = main.t("jCnt").d();
            pro.endIndex = main.t("jOnt").d();
            pro.startPlatform = main.t("jCncl").d();
            pro.endPlatform = main.t("pOnt").d();
            // the texts are read but not stored
            ErrorMessages.getString(main, "himText");
            pro.firstStop = ErrorMessages.getIcon(main, "himIcon");
            ErrorMessages.getString(main, "rtText");
            pro.lastStop = ErrorMessages.getIcon(main, "rtIcon");

            return pro;
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof LineInfo) {
                LineInfo ps = (LineInfo) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 jCnt = main.o(ps.getJourneyCount());
                main.a.put("jCnt", jCnt);
                b8.n_2 topTxt = main.o(ps.getJourneysOnTime());
                main.a.put("jOnt", topTxt);
                b8.n_2 jCncl = main.o(ps.getJourneysCancelled());
                main.a.put("jCncl", jCncl);
                b8.n_2 rtTxt = main.o(ps.getPercentOnTime());
                main.a.put("pOnt", rtTxt);

                b8.n_2 himText = main.o(ps.getHimText());
                main.a.put("himText", himText);
                b8.e_2 c = buildConverter();
                // Icons are converted with the shared converter from buildConverter, not the
                // context passed in.
                b8.n_2 himIcon = c.r(ps.getHimIcon(), RouteDescriptor.class);
                if (himIcon == null) {
                    himIcon = b8.p_2.a;
                }
                main.a.put("himIcon", himIcon);
                b8.n_2 rtText = main.o(ps.getRealtimeText());
                main.a.put("rtText", rtText);
                b8.n_2 rtIcon = c.r(ps.getRealtimeIcon(), RouteDescriptor.class);
                if (rtIcon == null) {
                    rtIcon = b8.p_2.a;
                }
                main.a.put("rtIcon", rtIcon);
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
    public static class StyleAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            RouteLineStyle ls = new RouteLineStyle();

            b8.q_2 main = json.j();
            ls.width = ErrorMessages.getInt(main, "fg", 0);
            ls.priority = ErrorMessages.getInt(main, "bg", 0);
            ls.outlineWidth = ErrorMessages.getInt(main, "brd", 0);
            ls.zIndex = ErrorMessages.getInt(main, "z", 0);
            String s = ErrorMessages.getString(main, "lsty");
            if (s != null) {
                ls.style = TalnolorDataTypes.LineStyle.valueOf(s);
            }
            ls.firstStop  = ErrorMessages.getIcon(main, "sico");
            ls.lastStop = ErrorMessages.getIcon(main, "eico");

            return ls;
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof LineDescriptor) {
                LineDescriptor ls = (LineDescriptor) src;
                b8.q_2 main = new b8.q_2();

                b8.n_2 fg = main.o(ls.getForegroundColor());
                main.a.put("fg", fg);
                b8.n_2 bg = main.o(ls.getBackgroundColor());
                main.a.put("bg", bg);
                b8.n_2 brd = main.o(ls.getBorderColor());
                main.a.put("brd", brd);

                b8.n_2 z = main.o(ls.getZIndex());
                main.a.put("z", z);
                // getLineStyle() is dereferenced, so a LineDescriptor without a line style cannot
                // be written.
                b8.n_2 lsty = main.o(ls.getLineStyle().name());
                main.a.put("lsty", lsty);
                b8.e_2 conv = buildConverter();
                // The icons go through the shared converter from buildConverter, not the context
                // passed in.
                b8.n_2 sico = conv.r(ls.getStartIcon(), RouteDescriptor.class);
                if (sico == null) {
                    sico = b8.p_2.a;
                }
                main.a.put("sico", sico);
                b8.n_2 eico = conv.r(ls.getEndIcon(), RouteDescriptor.class);
                if (eico == null) {
                    eico = b8.p_2.a;
                }
                main.a.put("eico", eico);
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Icon.");
        }
    }

    /**
     * Reading hands the whole object to JsonJourney, and no fields are taken out here.
     */
    public static class JourneyAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            return new JsonJourney(json.j());
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof Journey) {
                Journey journey = (Journey) src;
                b8.e_2 conv = buildConverter();
                b8.q_2 main = new b8.q_2();

                ErrorMessages.putString(main, "name", journey.getName());
                ErrorMessages.putString(main, "id", journey.getId());
                ErrorMessages.putString(main, "nameS", journey.getShortName());

                ErrorMessages.putString(main, "cat", journey.getCategory());
                ErrorMessages.putString(main, "nr", journey.getJourneyNumber());
                ErrorMessages.putString(main, "lineId", journey.getLineId());
                ErrorMessages.putString(main, "line", journey.getLineNumber());
                b8.n_2 cls = main.o(journey.getProductClass());
                main.a.put("cls", cls);

                b8.n_2 style = conv.r(journey.getIcon(), RouteDescriptor.class);
                if (style == null) {
                    style = b8.p_2.a;
                }
                main.a.put("style", style);

                ErrorMessages.putString(main, "admin", journey.getAdminCode());

                // op, stats, handle, freq and allstops are written only when the journey has them.
                // The other keys are always written, with b8.p_2.a for a null conversion.
                if (journey.getOperator() != null) {
                    b8.n_2 op = conv.r(journey.getOperator(), NamedItem.class);
                    if (op == null) {
                        op = b8.p_2.a;
                    }
                    main.a.put("op", op);
                }

                if (journey.getStatistics() != null) {
                    b8.n_2 ps = conv.r(journey.getStatistics(), LineInfo.class);
                    if (ps == null) {
                        ps = b8.p_2.a;
                    }
                    main.a.put("stats", ps);
                }


                ErrorMessages.putString(main, "lineRC", journey.getLineNumberFromContext());
                b8.n_2 ps = conv.r(journey.getProblemState(), TalnolorDataTypes.ProblemState.class);
                if (ps == null) {
                    ps = b8.p_2.a;
                }
                main.a.put("problemState", ps);

                ErrorMessages.putString(main, "org", journey.getOrigin());
                ErrorMessages.putString(main, "dest", journey.getDestination());

                b8.n_2 ovstyle = conv.r(journey.getOverviewStyle(), LineDescriptor.class);
                if (ovstyle == null) {
                    ovstyle = b8.p_2.a;
                }
                main.a.put("overviewStyle", ovstyle);

                b8.n_2 dstyle = conv.r(journey.getDetailStyle(), LineDescriptor.class);
                if (dstyle == null) {
                    dstyle = b8.p_2.a;
                }
                main.a.put("detailStyle", dstyle);

                if ( journey.getHandle() != null) {
                    b8.n_2 handle = conv.r(journey.getHandle(), JourneyHandle.class);
                    if (handle == null) {
                        handle = b8.p_2.a;
                    }
                    main.a.put("handle", handle);
                }

                if (journey.getFrequency() != null) {
                    b8.n_2 freq = conv.r(journey.getFrequency(), JourneyList.class);
                    if (freq == null) {
                        freq = b8.p_2.a;
                    }
                    main.a.put("freq", freq);
                }
                if (journey.getAllStops() != null) {
                    // The stop list is converted by JsonJourney2 instead of the converter.
                    JsonJourney2 json = new JsonJourney2(journey.getAllStops());

                    b8.n_2 jj = json.json;
                    if (jj == null) {
                        jj = b8.p_2.a;
                    }
                    main.a.put("allstops", jj);
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Journey.");
        }
    }

    public static class MessageAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            b8.q_2 main = json.j();

            Message.Builder builder = new Message.Builder();
            if (main.t("type") != null) {
                builder.setType(main.t("type").m());
            }
            if (main.t("head") != null) {
                builder.setHead(main.t("head").m());
            }
            if (main.t("lead") != null) {
                builder.setLead(main.t("lead").m());
            }
            if (main.t("text") != null) {
                builder.setText(main.t("text").m());
            }
            if (main.t("id") != null) {
                builder.setId(main.t("id").m());
            }
            if (main.t("reference") != null) {
                builder.setReference(main.t("reference").m());
            }
            // Unlike the fields above, prio is read without a null check, and so are global and
            // color below. The input must carry all three.
            builder.setPriority(main.t("prio").d());

            b8.k_2 url = main.r("url");
            if (url != null) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < main.r("url").size(); i++) {
                    String s = main.r("url").o(i).m();
                    urls.add(s);
                }
                ArrayList<String> urlTxts = new ArrayList<>();
                // urlTxt is read only when url is present, and it is then expected alongside it.
                for (int i = 0; i < main.r("urlTxt").size(); i++) {
                    String s = main.r("urlTxt").o(i).m();
                    urlTxts.add(s);
                }
                // The url lists are written into builder.message directly rather than through a
                // setter, so the built check and the equal-length rule are repeated here by hand.
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                // url and urlTxt pair up by index, and lists of different lengths reject the whole
                // message.
                if (urls.size() != urlTxts.size()) {
                    throw new IllegalArgumentException("url arrays do not fit in size");
                }
                builder.message.urls = new ArrayList<>(urls);
                builder.message.urlTexts = new ArrayList<>(urlTxts);
            }
            builder.setGlobal(main.t("global").n());
            builder.setColor(main.t("color").d());

            b8.k_2 tags = main.r("tags");
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.o(i).m();
                    builder.addTag(tag);
                }
            }

            return builder.build();
        }

        @Override
        public b8.n_2 a(Object src, Type typeOfSrc, b8.t_2 context) {
            if (src instanceof ConnectionMessage) {
                ConnectionMessage msg = (ConnectionMessage) src;
                // Hidden messages produce null instead of an object.
                if (msg.isHidden()) {
                    return null;
                }
                b8.q_2 main = new b8.q_2();
                b8.n_2 type = main.o(msg.getIconName());
                main.a.put("type", type);

                if (msg.getHead() != null) {
                    b8.n_2 head = main.o(msg.getHead());
                    main.a.put("head", head);
                }
                if (msg.getLead() != null) {
                    b8.n_2 lead = main.o(msg.getLead());
                    main.a.put("lead", lead);
                }
                if (msg.getText() != null) {
                    b8.n_2 text = main.o(msg.getText());
                    main.a.put("text", text);
                }
                if (msg.getId() != null) {
                    b8.n_2 id = main.o(msg.getId());
                    main.a.put("id", id);
                }
                if (msg.getReference() != null) {
                    b8.n_2 reference = main.o(msg.getReference());
                    main.a.put("reference", reference);
                }
                b8.n_2 prio = main.o(msg.getPriority());
                main.a.put("prio", prio);

                if (msg.getUrlCount() > 0) {
                    b8.k_2 urlArray = new b8.k_2();
                    for (int u = 0; u < msg.getUrlCount(); u++) {
                        String url = msg.getUrl(u);
                        b8.s_2 se = new b8.s_2(url);
                        urlArray.f.add(se);
                    }
                    main.a.put("url", urlArray);

                    // Texts are written in the same index order as the urls, so the reader can
                    // pair them by position.
                    b8.k_2 urlTxtArray = new b8.k_2();
                    for (int u = 0; u < msg.getUrlCount(); u++) {
                        int order = u;
                        String url = msg.getUrlText(order);
                        b8.s_2 se = new b8.s_2(url);
                        urlTxtArray.f.add(se);
                    }
                    main.a.put("urlTxt", urlTxtArray);
                }

                b8.n_2 global = main.o(msg.isGlobal());
                main.a.put("global", global);
                b8.n_2 color = main.o(msg.getColor());
                main.a.put("color", color);
                // The tags key is written only for a non-empty set. On read, a missing tags key
                // means no tags.
                if (msg.getTags().size() > 0) {
                    Set<String> tags = msg.getTags();
                    b8.n_2 tg = context.a(tags, tags.getClass());
                    if (tg == null) {
                        tg = b8.p_2.a;
                    }
                    main.a.put("tags", tg);
                }
                return main;
            }
            throw new IllegalArgumentException("Error while serializing Message.");
        }
    }

    /**
     * A bare b8.s_2 value is read as handle data with source UNKNOWN. In the object form, src must
     * name a JourneyHandle.Source constant, because valueOf throws for any other text, and a
     * missing src also gives UNKNOWN. stop, date and data are optional.
     */
    public static class JourneyHandleAdapter implements b8.u_2, b8.m_2 {

        @Override
        public Object b(b8.n_2 json, Type typeOfT, b8.l_2 context) {
            JourneyHandle journeyHandle;
            if (json instanceof b8.s_2) {
                journeyHandle = new JourneyHandleImpl(JourneyHandle.Source.UNKNOWN, json.m());
            } else {
                b8.q_2 main = json.j();
                JourneyHandle.Source src = JourneyHandle.Source.UNKNOWN;
                String j = ErrorMessages.getString(main, "src");
                if (j != null) {
                    src = JourneyHandle.Source.valueOf(j);
                }

                JsonStop stop = null;
                b8.q_2 stopObject = main.s("stop");
                if (stopObject != null) {
                    stop = new JsonStop(main.s("stop"));
                }

                DateTime referenceDate = null;
                b8.n_2 time = main.q("date");
                if (main.q("date") != null) {
                    referenceDate = (DateTime) context.a(time, DateTime.class);
                }
                String data = null;
                if (main.t("data") != null) {
                    data = main.t("data").m();
                }

                journeyHandle = new JourneyHandleImpl(src, data, stop, referenceDate);
            }
            return journeyHandle;
        }

        @Override
        public b8.n_2 a(Object jourHandle, Type typeOfSrc, b8.t_2 context) {
            // This cast has no type check, so a source that is not a JourneyHandle throws
            // ClassCastException. getSource() must also be non-null, because name() is called on
            // it.
            JourneyHandle journeyHandle = (JourneyHandle) jourHandle;
            b8.q_2 main = new b8.q_2();

            // Writing always uses the object form, never the bare string form that reading also
            // accepts.
            b8.n_2 src = main.o(journeyHandle.getSource().name());
            main.a.put("src", src);
            b8.n_2 data = main.o(journeyHandle.getData());
            main.a.put("data", data);

            if (journeyHandle.getReferenceStop() != null) {
                JsonStop stop = new JsonStop(journeyHandle.getReferenceStop());
                b8.n_2 jj = stop.json;
                if (jj == null) {
                    jj = b8.p_2.a;
                }
                main.a.put("stop", jj);
            }

            if (journeyHandle.getReferenceDate() != null) {
                DateTime referenceDate = journeyHandle.getReferenceDate();

                b8.n_2 jj = context.a(referenceDate, DateTime.class);
                if (jj == null) {
                    jj = b8.p_2.a;
                }
                main.a.put("date", jj);
            }

            return main;
        }
    }


    /**
     * Registers every adapter of this class under the type it handles.
     */
    public static b8.e_2 buildConverter() {
        // The first call builds and stores the converter, and every later call returns that same
        // instance. Adapters invoked through it that call buildConverter again get this cached
        // converter.
        if (converter != null) return converter;

        b8.i_2 builder = new b8.i_2();
        builder.b(DateTime.class, new ConnectionJson.DateAdapter());
        builder.b(RangeKey.class, new ConnectionJson.CalendarAdapter());
        builder.b(OperationDaysHolder.class, new ConnectionJson.RestrictionAdapter());
        builder.b(JourneyHandle.class, new ConnectionJson.JourneyHandleAdapter());
        builder.b(Location.class, new ConnectionJson.LocationAdapter());
        builder.b(ConnectionMessage.class, new ConnectionJson.MessageAdapter());
        builder.b(Attribute.class, new ConnectionJson.AttributeAdapter());
        builder.b(Journey.class, new ConnectionJson.JourneyAdapter());
        builder.b(JourneyList.class, new ConnectionJson.FrequencyAdapter());
        builder.b(LineInfo.class, new ConnectionJson.StatisticsAdapter());
        builder.b(RouteDescriptor.class, new ConnectionJson.ResourceIconAdapter());
        builder.b(LineDescriptor.class, new ConnectionJson.StyleAdapter());
        builder.b(NamedItem.class, new ConnectionJson.OperatorAdapter());

        // Each JourneyProperty and JourneyPropertyList item type needs its own registration under
        // its full generic type. A new item type needs both the property line and the list line.
        Type typeProperty = ( new f8.a_2<JourneyProperty<String>>() {} ).b;
        builder.b(typeProperty, new ConnectionJson.JourneyPropertyAdapter(String.class));
        Type typePropertyList = (new f8.a_2<JourneyPropertyList<String>>() {}).b;
        // The list adapter keeps the value typeProperty has at this moment, so reassigning
        // typeProperty below does not change lists already registered. Each list type is paired
        // with the property type built just above it.
        builder.b(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        typeProperty = ( new f8.a_2<JourneyProperty<RangeKey>>() {} ).b;
        builder.b(typeProperty, new ConnectionJson.JourneyPropertyAdapter(RangeKey.class));
        typePropertyList = (new f8.a_2<JourneyPropertyList<RangeKey>>() {}).b;
        builder.b(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        typeProperty = ( new f8.a_2<JourneyProperty<Attribute>>() {} ).b;
        builder.b(typeProperty, new ConnectionJson.JourneyPropertyAdapter(Attribute.class));
        typePropertyList = (new f8.a_2<JourneyPropertyList<Attribute>>() {}).b;
        builder.b(typePropertyList, new ConnectionJson.JourneyPropertyListAdapter(typeProperty));

        converter = builder.a();
        return converter;
    }

    public static String connectionToJson(Connection con) {
        String json = null;
        // A null connection yields null rather than JSON text.
        if (con != null) {
            b8.e_2 conv = ConnectionJson.buildConverter();
            b8.q_2 main = new b8.q_2();

            // Stops are converted by JsonStop. A null result is stored as b8.p_2.a, so depSt and
            // arrSt are always present.
            b8.n_2 dst = new JsonStop(con.getDepartureStop()).json;
            if (dst == null) {
                dst = b8.p_2.a;
            }
            main.a.put("depSt", dst);
            b8.n_2 ast = new JsonStop(con.getArrivalStop()).json;
            if (ast == null) {
                ast = b8.p_2.a;
            }
            main.a.put("arrSt", ast);
            b8.n_2 da = conv.r(con.getDepartureDate(), DateTime.class);
            if (da == null) {
                da = b8.p_2.a;
            }
            main.a.put("depDate", da);

            b8.n_2 dur = main.o(con.getDuration());
            main.a.put("dur", dur);
            b8.n_2 useable = main.o(con.getUsableTime());
            main.a.put("useableTime", useable);

            b8.n_2 dist = main.o(con.getDistance());
            main.a.put("dist", dist);
            b8.n_2 tr = main.o(con.getTransferCount());
            main.a.put("trCnt", tr);
            b8.n_2 od = conv.r(con.getOperationDays(), RangeKey.class);
            if (od == null) {
                od = b8.p_2.a;
            }
            main.a.put("opDays", od);

            // getEcoInfo() is dereferenced without a check, so every connection passed here needs
            // eco info. Only the rating is optional.
            b8.n_2 value = main.o(con.getEcoInfo().getValue());
            main.a.put("ecoValue", value);
            if (con.getEcoInfo().getRating() != null) {
                b8.n_2 rating = main.o(con.getEcoInfo().getRating());
                main.a.put("ecoRating", rating);
            }
            if (con.getId() != null) {
                b8.n_2 id = main.o(con.getId());
                main.a.put("id", id);
            }

            // Enum-typed fields go through the converter with their enum class. A null result is
            // stored as b8.p_2.a, so the key is still written.
            b8.n_2 gisType = conv.r(con.getGisType(), TalnolorDataTypes.ConnectionGisType.class);
            if (gisType == null) {
                gisType = b8.p_2.a;
            }
            main.a.put("gisType", gisType);

            b8.n_2 impAttrAvail = main.o(con.hasImportantAttributes());
            main.a.put("impAttrAvail", impAttrAvail);
            ErrorMessages.putString(main, "recKey", con.getReconstructionKey());
            b8.n_2 badElIdx = main.o(con.getBadElementIndex());
            main.a.put("badElIdx", badElIdx);

            b8.n_2 problemState = conv.r(con.getProblemState(), TalnolorDataTypes.ProblemState.class);
            if (problemState == null) {
                problemState = b8.p_2.a;
            }
            main.a.put("problemState", problemState);
            b8.n_2 altState = conv.r(con.getAlternativesState(), TalnolorDataTypes.Alternatives.class);
            if (altState == null) {
                altState = b8.p_2.a;
            }

            main.a.put("altState", altState);
            b8.n_2 chgRating = conv.r(con.getChangeRating(), TalnolorDataTypes.ChangeRating.class);
            if (chgRating == null) {
                chgRating = b8.p_2.a;
            }
            main.a.put("chgRating", chgRating);
            b8.n_2 hint = main.o(con.getHint());
            main.a.put("hint", hint);

            b8.n_2 sotAllowed = main.o(con.isSotAllowed());
            main.a.put("sotAllowed", sotAllowed);

            ErrorMessages.putString(main, "checksum", con.getChecksum());
            ErrorMessages.putString(main, "checksumAnyDay", con.getChecksumAnyDay());

            b8.n_2 error = conv.r(con.getErrorType(), TalnolorDataTypes.ConnectionErrorType.class);
            if (error == null) {
                error = b8.p_2.a;
            }
            main.a.put("error", error);
            b8.n_2 reservationState = conv.r(con.getReservationState(), TalnolorDataTypes.ReservationState.class);
            if (reservationState == null) {
                reservationState = b8.p_2.a;
            }
            main.a.put("reservationState", reservationState);

            b8.k_2 conSections = new b8.k_2();
            main.a.put("cs", conSections);

            for (int i = 0; i < con.getSectionCount(); i++) {
                JourneySection sec = con.getSection(i);
                JsonBaseSection section;
                // ExtendedJourney is tested first, so a section that implements both types is
                // written as a journey section. Any other section type aborts the whole
                // conversion.
                if (sec instanceof ExtendedJourney) {
                    section = new JsonJourneyConSection((ExtendedJourney) sec);
                } else if (sec instanceof IndividualSection) {
                    section = new JsonStyledSection((IndividualSection) sec);
                } else {
                    throw new IllegalStateException("Unknown ConSection subtype");
                }

                conSections.n(section.json);
            }
            b8.k_2 msgs = new b8.k_2();
            main.a.put("msg", msgs);

            // Messages are written in connection order, each through the registered
            // ConnectionMessage adapter.
            for (int i = 0; i < con.getMessageCount(); i++) {
                ConnectionMessage msg = con.getMessage(i);
                b8.n_2 element = conv.r(msg, ConnectionMessage.class);
                msgs.n(element);
            }

            // The text is produced only after all keys and both arrays are filled.
            json = main.toString();
        }
        return json;
    }
}
