/*
 * Wraps a binary search-result buffer as the connection list for one JourneyRequest. The
 * constructor passes ConnectionSearch2 a code from 1 to 4 chosen by the bicycle flag and the
 * direction, then walks linked records listed per entry in the buffer. Connection access, the page
 * count and the sorted and more-connections flags all read that search object's currentIndex and
 * result array. Request status, search time and on-train position info come from fixed buffer
 * offsets or from the reader's attribute table.
 */
package app.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;

import app.api.Connection;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.OperatorInfo;
import app.collections.SotInfo;
import app.connectionservice.JourneyRequest;
import app.format.EnumConverters;
import app.util.TextHelper;

import java.util.HashSet;
import java.util.Hashtable;

public class ConnectionList implements app.api.ConnectionList {

    public JourneyRequest request;
    public BinaryTimetableReader data;
    /**
     * Holds the found connections; only result[0] to result[currentIndex - 1] are valid, as
     * getConnection enforces.
     */
    public ConnectionSearch2 items;
    /**
     * Search direction, which isComplete also returns.
     */
    public boolean forward;
    public final EnumConverters context;

    public ConnectionList(JourneyRequest request, BinaryTimetableReader connectionData, boolean forward, EnumConverters context) {
        this.request = request;
        this.context = context;
        data = connectionData;
        this.forward = forward;
        // Bicycle requests use codes 2 and 1 and other requests 4 and 3, with forward taking the
        // higher code of each pair.
        if (request.bicycleDeparture) {
            items = new ConnectionSearch2(data, forward ? 2 : 1, context);
        } else {
            items = new ConnectionSearch2(data, forward ? 4 : 3, context);
        }
        int ptr = 0;
        int versionCode;

        versionCode = data.getVersionCode();

        // The loop bound is the short at offset 30, re-read on each pass; when the version code is
        // 0, ptr stays 0 and the inner walk never runs.
        for (int i = 0; i < data.readShort(30); i++) {
            if (versionCode != 0) {
                // relative offset Array
                ptr = data.readShort(i * 2 + (versionCode + 2));
            }
            // Records are chained through the short at +16, and a record whose flag word at +4 has
            // bit 0 clear is skipped by following that link.
            while (ptr != 0) {
                if ((data.readShort(ptr + 4) & 0x0001) == 0) {
                    ptr = data.readShort(ptr + 16);
                    continue;
                }
                data.readString(data.readShort(ptr + 10));
                data.readString(data.readShort(ptr + 12));
                data.readString(data.readShort(ptr + 14));
                data.readString(data.readShort(ptr + 0));
                Hashtable ht = data.getOptionalAttributes(ptr);
                String prio;
                prio = (String) ht.get("Priority");
                try {
                    Integer.parseInt(prio);
                } catch (Exception e) {
                }
                new HashSet<String>();
                // message entries are not handled and fail with a NullPointerException
                throw null;
            }
        }
    }


    @Override
    public void sortConnections(TalnolorDataTypes.ConnectionSortType type) {
        // Every sort type is rejected.
        throw new UnsupportedOperationException("Sorting not supported for PlnConnectionHolder");
    }

    @Override
    public DateTime getDepartureTime() {
        Hashtable ht;
        ht = data.getAttributes();
        // The SOT.CalcTime attribute is preferred; if it is missing or fails to parse, the short
        // at offset 44 is read as a day number.
        if ((ht != null) && ht.containsKey("SOT.CalcTime")) {
            try {
                return DateTime.parseIso((String) ht.get("SOT.CalcTime"));
            } catch (Exception e) {}
        }
        return DateTime.fromDays(data.readShort(44));
    }

    @Override
    public boolean isSorted() {
        // True once at least one connection has been found, the same test that hasMoreConnections
        // uses.
        if(items.currentIndex > 0){
            return true;
        } else{
            return false;
        }

    }

    @Override
    public OperatorInfo getOperatorInfo() {
        String mode;
        String trainName;
        String actStopName;
        String prevStopName;
        String nextStopName;
        String fpStopName;
        TalnolorDataTypes.SotMode sotMode = TalnolorDataTypes.SotMode.UNKNOWN;
        OperatorInfo sotInfo = null;
        Hashtable ht = data.getAttributes();
        // Returns null unless SOT.sotMode is set; an unrecognised mode still yields a SotInfo with
        // UNKNOWN and all names null.
        if (ht != null && ht.containsKey("SOT.sotMode")) {
            // sot active
            mode = (String) ht.get("SOT.sotMode");
            trainName = null;
            actStopName = null;
            prevStopName = null;
            nextStopName = null;
            fpStopName = null;


            switch (mode) {
                // Each mode fills only the names it uses; for example, IN_TRAIN sets the train and
                // the previous and next stops and leaves the current stop null.
                case "IN_TRAIN":
                    sotMode = TalnolorDataTypes.SotMode.IN_TRAIN;
                    trainName = TextHelper.normalize((String) ht.get("SOT.TrainName"));
                    prevStopName = (String) ht.get("SOT.PreviousLoc");
                    actStopName = null;
                    nextStopName = (String) ht.get("SOT.NextLoc");
                    break;

                case "AT_PASSED_STOP":
                    sotMode = TalnolorDataTypes.SotMode.AT_PASSED_STOP;
                    actStopName = (String) ht.get("SOT.CurrentLoc");
                    trainName = TextHelper.normalize((String) ht.get("SOT.TrainName"));
                    break;

                case "AT_CHANGE_STOP":
                    sotMode = TalnolorDataTypes.SotMode.AT_CHANGE_STOP;
                    actStopName = (String) ht.get("SOT.CurrentLoc");
                    fpStopName = (String) ht.get("SOT.FPLoc");
                    break;

                case "AT_DESTINATION":
                    sotMode = TalnolorDataTypes.SotMode.AT_DESTINATION;
                    actStopName = (String) ht.get("SOT.CurrentLoc");
                    break;

                default:
                    sotMode = TalnolorDataTypes.SotMode.UNKNOWN;
            }
            sotInfo = new SotInfo(sotMode, trainName, prevStopName, actStopName, nextStopName, fpStopName);
        }
        return sotInfo;
    }


    @Override
    public Connection getConnection(int index) {
        // Valid indexes run from 0 to currentIndex - 1; for example, with currentIndex 3, index 3
        // throws IllegalArgumentException.
        if (index >= 0 && index < items.currentIndex) {
            return items.result[index];
        } else {
            throw new IllegalArgumentException("no such item: " + index);
        }
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    public JourneyRequest getRequestParams() {
        return request;
    }

    @Override
    public RequestError getRequest() {
        // The int at offset 70 points to a status record, whose int at +4 is the code and whose
        // short at +16 is the detail. A zero pointer leaves both at 0 and leads to CGI_FAIL with
        // text "0 0".
        int cgi = data.readInt(70);
        int bci = 0;
        if (cgi != 0) {
            cgi = data.readInt(cgi + 4);
        }
        int completion = data.readInt(70);
        if (completion != 0) {
            bci = data.readShort(completion + 16);
        }
        // Code 40 maps detail n to the ErrorType named H_n, and a name with no matching constant
        // falls back to H_9240; code 30 returns null.
        if (cgi == 40) {
            try {
                RequestError err = new RequestError(RequestError.ErrorType.valueOf("H_" + bci), cgi + " " + bci);
                return err;
            } catch (Exception e) {
                return new RequestError(RequestError.ErrorType.H_9240, cgi + " " + bci);
            }
        } else if (cgi == 30) {
            return null;

        }


        return new RequestError(RequestError.ErrorType.CGI_FAIL, cgi + " " + bci);
    }

    @Override
    public Connection getSelectedConnection() {
        return null;
    }

    @Override
    public boolean containsConnection(Connection con) {
        return false;
    }

    @Override
    public boolean hasMoreConnections() {
        return items.currentIndex > 0;
    }

    @Override
    public boolean isComplete() {
        // Returns the direction flag given at construction.
        return forward;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public int getPageCount() {
        // Reports the number of found connections.
        return items.currentIndex;
    }

    @Override
    public Connection getLastConnection() {
        return null;
    }

    @Override
    public boolean hasId(String id) {
        // The id is ignored; both tests reduce to currentIndex > 0, so this is true exactly when
        // at least one connection was found.
        return hasMoreConnections() || isSorted();
    }

    @Override
    public String getConnectionKey(Connection con) {
        return null;
    }

}
