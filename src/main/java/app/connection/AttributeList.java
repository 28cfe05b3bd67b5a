/*
 * Exposes the attribute codes of one timetable record as a property list read straight from the
 * reader's binary buffer. size reads a count and get reads the index-th string reference; both
 * find their block through the record's entry field at offset 18, added to the section base stored
 * as an int at byte 58. Each string is split into a two-character key and a text from character 5
 * on. The key is paired with a priority parsed once from the "AttributePrios" table and cached on
 * the shared reader.
 */
package app.connection;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.Hashtable;

import app.api.Attribute;

import app.collections.CodedValue;

import app.collections.PropertyValue;

public class AttributeList implements JourneyPropertyList<Attribute> {

    public BinaryTimetableReader reader;
    public int groupIndex, recordIndex;

    public AttributeList(BinaryTimetableReader reader, int groupIndex, int recordIndex) {
        this.reader = reader;
        this.groupIndex = groupIndex;
        this.recordIndex = recordIndex;
    }

    @Override
    public JourneyProperty<Attribute> get(int index)
    {
        String aks;
        int part;
        int akr = reader.getEntryValue(groupIndex, recordIndex, 18);
        // The count sits at the start of the block, so item n starts 2 + 2n bytes in; for example,
        // index 3 reads the short at base + 8.
        int p = reader.readInt(58) + akr + 2 + 0 + (index * 2);
        aks = reader.readString(reader.readShort(p));
        String k = aks.substring(0, 2);
        String s = aks.substring(5);
        // Priorities are parsed on first use only and stored on the reader, so every list built
        // over the same reader shares them.
        if (reader.attributePriorities==null) {
            reader.attributePriorities = new Hashtable<>();
            Hashtable<String, String> pRords = reader.getAttributes();
            if (pRords != null) {
                String prioString = pRords.get("AttributePrios");
                if (prioString != null) {
                    // entries have the form "*KK=priority"
                    int i = prioString.indexOf("*", 0);
                    while (i != -1) {
                        String key = prioString.substring(i + 1, i + 3);
                        int e = prioString.indexOf("*", i + 4);
                        if (e == -1)
                            e = prioString.length();
                        String value = prioString.substring(i + 4, e);
                        try {
                            reader.attributePriorities.put(key, Integer.valueOf(value));
                        } catch (Exception ex) {
                            // entries without a numeric priority are skipped
                        }
                        i = prioString.indexOf("*", i + 4);
                    }
                }
            }

        }
        Integer n = reader.attributePriorities.get(k);
        part = -1;
        // Codes that are absent from the priority table get priority -1.
        if (n != null) part = n;

        return new PropertyValue<>(new CodedValue(k, s, part));
    }

    @Override
    public int size()
    {
        int p = reader.getEntryValue(groupIndex, recordIndex, 18);
        return reader.readShort(reader.readInt(58) + p + 0);
    }

}
