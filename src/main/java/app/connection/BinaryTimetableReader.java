/*
 * Decodes a little-endian binary timetable held in memory and offers typed reads of shorts, ints,
 * strings and key/value tables at byte offsets. The constructor passes the raw bytes through
 * CursorColumns.decode and keeps the raw bytes if that throws. It then checks a minimum length,
 * picks the string charset from the header table, and accepts only format versions 5 and 6. Most
 * getters follow the int at byte 70 to a header table whose first int is its length, and they
 * return a default when the table is too short for the field. Strings come from a pool whose base
 * is the int at byte 36 and are cached per offset.
 */
package app.connection;

import android.util.SparseArray;

import java.util.Hashtable;
import java.util.Locale;

import app.util.CursorColumns;

import app.journey.ErrorMessages;

public final class BinaryTimetableReader {
    public byte[] data;
    public boolean utf8 = false;
    public int headerOffset = 0;
    public boolean disabled = false;
    /**
     * Filled lazily by AttributeList from the "AttributePrios" table; null means it has not been
     * parsed yet.
     */
    public Hashtable<String, Integer> attributePriorities = null;

    public SparseArray<String> stringCache = new SparseArray<>();
    
    public BinaryTimetableReader(byte[] rawData) throws Exception {
        try {
            data = CursorColumns.decode(rawData);
        } catch (Exception e) {
            data = rawData;
        }
        // 74 bytes cover the fixed header, including the header-table pointer at byte 70 that is
        // read next.
        if (data.length < 74) {
            throw new Exception("Empty Data");
        }
        int offset = readInt(70);
        String charset = "iso-8859-1";
        // A zero pointer means there is no header table, so ISO-8859-1 stays the charset; the name
        // at field 32 is read only when the table's length field is at least 34.
        if (offset != 0) {
            if (readInt(offset + 0) >= 34) {
                charset = readString(readShort(offset + 32));
            }
        }
        charset = charset.toUpperCase(Locale.ROOT);
        if (charset.equals("UTF-8")) utf8 = true;
        
        if (data.length < 2) {
            throw new Exception("Empty Data");
        }
        boolean versionOK = readShort(0) == 5 ||
                            readShort(0) == 6;
        if (!versionOK) throw new Exception("Wrong Data Version");
        
        int hdroff = readInt(70);
        // headerOffset points to the record layout header; it is reset to 0 when that header
        // reports a table version above 1, which makes the layout getters below return their
        // defaults.
        if (hdroff > 0) {
            headerOffset = readInt(hdroff + 12);
            if (getTableVersion() > 1) {
                headerOffset = 0;
            }
        }
    }

    public boolean hasExtendedFormat() {
        return readShort(0) >= 6;
    }

    // tests the bit for the given cycle in the record's bit field
    public boolean isBitSet(int index, int cycle) {
        // Each record has a 12-byte directory entry starting at byte 74; its first short is the
        // offset of the record's bit field, relative to the int at byte 32.
        int recordOffset = readShort(index * 12 + 74 + 0);
        int offOffset = readInt(32) + recordOffset;
        // The field stores a start and a length in bytes, each multiplied by 8 to count in bits;
        // cycles outside start to start+length return false without reading the bits.
        int startOfCycles = readShort(offOffset + 2) * 8;
        if (startOfCycles > cycle) return false;
        int endOfCycles = readShort(offOffset + 4) * 8;
        if (endOfCycles + startOfCycles <= cycle) return false;
        cycle -= startOfCycles;
        int bitOffset = offOffset + 6 + (cycle>>3);
        byte bt = data[bitOffset];
        // Bits run most significant first: cycle 10 after the start lands in byte 1 with mask
        // 1<<(7-2), which is 0x20.
        return (bt & (1<<(7-(cycle&7)))) != 0;
    }

    public int readShort(int p) {
        // Unsigned little-endian 16-bit value: the bytes 0x34 0x12 give 0x1234.
        return (((int)data[p+0])&0xff) +
               (((int)data[p+1])&0xff) * 256;
    }

    public int readInt(int p) {
        // A top byte of 0x80 or more wraps the sum to a negative int.
        return (((int)data[p+0])&0xff) +
               (((int)data[p+1])&0xff) * 256 +
               (((int)data[p+2])&0xff) * 65536 +
               (((int)data[p+3])&0xff) * 16777216;
    }

    public String lookupValue(int offset, String key) {
        if (!hasExtendedFormat()) return null;
        
        String[] kv;

        // Pairs are scanned by index until a pair whose key is "---" ends the table; the 65536
        // bound caps the scan.
        while (offset < 65536) {
            kv = readPair(offset++);
            if (kv[0].equals("---")) break;
            if (kv[0].equals(key)) {
                return kv[1];
            }
        }
        return null;
    }
    
    public int getListCount() {
        int ttOff = readInt(70);
        if (ttOff != 0) {
            if (readInt(ttOff + 0) >= 48) {
                return readInt(ttOff + 44);
            }
        }
        return 0;
    }

    public String getName() {
        int ttOff = readInt(70);
        if (ttOff != 0) {
            if (readInt(ttOff + 0) >= 36) {
                return readString(readShort(ttOff + 34));
            }
        }
        return "---";
    }

    public int getEntryValue(int tindex, int lindex, int offset) {
        // The int at +2 of the 12-byte directory entry locates the record's list of 20-byte
        // entries relative to byte 74; offset then picks a short field inside an entry, such as 16
        // for the attribute table or 18 for the attribute list.
        int trpOff = readInt(tindex * 12 + 74 + 2);
        int loff = readShort((lindex * 20 + (trpOff + 74)) + offset);
        
        return loff;
    }
    
    public Hashtable<String, String> getEntryAttributes(int tindex, int lindex) {
        if (lindex < 0) {
            int listCnt = getListCount();
            if (listCnt == 0) return null;
            // A negative lindex reads a record-level table instead, taking the value from
            // getListCount as the base of a short array indexed by tindex.
            int entry = readShort(tindex * 2 + listCnt);
            return readTable(entry);
        } else {
            return readTable(getEntryValue(tindex, lindex, 16));
        }
    }

    public String getEntryString(int tindex, int lindex, int offset) {
        int trpOff = readInt(tindex * 12 + 74 + 2);
        return readString(readShort((lindex * 20 + (trpOff + 74)) + offset));
    }
    
    public Hashtable<String, String> getAttributes() {
        int ttOff = readInt(70);
        if (ttOff != 0) {
            if (readInt(ttOff + 0) >= 50) {
                return readTable(readShort(ttOff + 48));
            }
        }
        return null;
    }
    
    public int getVersionCode() {
        int offset = readInt(70);
        if (offset != 0) {
            if (readInt(offset + 0) >= 24) {
                int vofs = readInt(offset + 20);
                // The version offset is returned only when the type short there is 0 or 1;
                // getOptionalAttributes reads its table only for type 1.
                if (readType(vofs) == 0 || readType(vofs) == 1) {
                    return vofs;
                }
                return 0;
            }
        }
        return 0;
    }
    
    public int readType(int offset) {
        return readShort(offset + 0);
    }
    
    public Hashtable<String, String> getOptionalAttributes(int offset) {
        int vofs = getVersionCode();
        if (readType(vofs) != 1) return null;
        else return readTable(readShort(offset + 18));
    }
    
    public String[] readPair(int sofs) {
        int offset = readInt(70);
        if (offset != 0) {
            if (readInt(offset + 0) >= 40) {
                int pofs = readInt(offset + 36);
                if (pofs == 0) return null;
                String[] result = new String[2];
                // Each pair takes 4 bytes in the pair array: two shorts that are string-pool
                // offsets for the key and the value.
                pofs += sofs * 4;
                result[0] = readString(readShort(pofs + 0));
                result[1] = readString(readShort(pofs + 2));
                return result;
            }
        }
        return null;
    }

    public Hashtable<String, String> readTable(int sofs) {
        if (!hasExtendedFormat()) return null;
        Hashtable<String, String> result = new Hashtable<>();
        String[] kv;

        while (sofs < 65536) {
            kv = readPair(sofs++);
            if (kv[0].equals("---")) {
                break;
            }
            // A later duplicate key overwrites the earlier one.
            result.put(kv[0], kv[1]);
        }
        return result;
    }
    
    public int getIndexValue(int offset, int rindex, int posindex) {
        // Finds the record row through the stop offset plus rindex times the record count, then
        // reads the short at +24 of row recNr + posindex in the base table, where each row is
        // getRecordStride bytes wide.
        int recOff = offset + getStopOffset();
        int recOfs = getRecordCount() * rindex;
        int recNr = readShort(recOff + 12 + recOfs);
        int recTable = getBaseOffset();
        int vofs = readShort(recTable + ((recNr + posindex) *
                getRecordStride()) + 24);
        return vofs;
    }

    public int getRecordLength() {
        if (headerOffset == 0) return 0;
        // Version 0 tables use fixed layout values (record length 4, stop offset 8, count 8)
        // instead of reading them from the header.
        if (getTableVersion() == 0) return 4;
        return readShort(headerOffset + 4);
    }

    public int getStopOffset() {
        if (headerOffset == 0) return 0;
        if (getTableVersion() == 0) return 8;
        return readShort(headerOffset + 6);
    }

    public int getRecordCount() {
        if (headerOffset == 0) return 0;
        if (getTableVersion() == 0) return 8;
        return readShort(headerOffset + 8);
    }
    
    public int getTableVersion() {
        if (headerOffset == 0) return 1;
        int offset = headerOffset + 0;
        return readShort(offset);
    }
    
    public int getBaseOffset() {
        return headerOffset + readShort(headerOffset + 12);
    }
    
    public int getRecordStride() {
        int len = getRecordLength();
        // A length of 10 or less gives a stride of 0, so getIndexValue then reads the same base
        // row for every index.
        if (len <= 10) return 0;
        return readShort(headerOffset + 10);
    }
    
    // strings are zero-terminated and cached by their absolute offset
    public String readString(int srel) {
        String result;
        // srel is relative to the pool base at byte 36, and the cache is keyed by the absolute
        // position.
        int soffset = readInt(36) + srel;

        result = stringCache.get(soffset);
        if (result == null) {
            int i = 0;
            while (data[i + soffset] != 0) i += 1;
            if (utf8) {
                result = ErrorMessages.decodeString(data, soffset, i, "UTF-8");
            } else {
                result = ErrorMessages.decodeString(data, soffset, i, "ISO-8859-1");
            }

            stringCache.put(soffset, result);
        }

        return result;
    }

    public int getSeqCount() {
        return readShort(42);
    }

    public int getPrimaryCount() {
        return readShort(40);
    }

    public boolean isClosed() {
        // True only when a layout header was found and kept and the reader has not been disabled.
        return (headerOffset > 0) && !disabled;
    }
}
