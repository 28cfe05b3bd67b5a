/*
 * Runs the held statement against the DAO's database and turns every cursor row into an
 * EmergencyContact, returning them as a List from call. Column positions are looked up by name
 * once, before the rows are read. The cursor is closed in finally, so it is released on both
 * success and failure.
 */
package app.emergency;

import android.database.Cursor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import v0.m_2;

public class EmergencyContactQuery implements Callable {
    public final EmergencyContactDaoImpl dao;
    public final m_2 statement;

    public EmergencyContactQuery(EmergencyContactDaoImpl dao, m_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        // The cursor comes from the DAO's database and the held statement. The finally block below
        // closes it even if reading a row throws.
        final Cursor _cursor = x0.b_2.b(dao.database, statement, false, null);
        try {
            // Columns are found by name, so the column order of the query does not matter to the
            // reads below.
            final int _cursorIndexOfUid = d0.a_2.t(_cursor, "uid");
            final int _cursorIndexOfPhoneNumber =
                    d0.a_2.t(_cursor, "phone_number");
            final int _cursorIndexOfName = d0.a_2.t(_cursor, "name");
            final int _cursorIndexOfBitmapStorageId =
                    d0.a_2.t(_cursor, "bitmap_storage_id");
            // The list is presized to the row count. An empty cursor yields an empty list, not
            // null.
            final List<EmergencyContact> _result = new ArrayList<EmergencyContact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpBitmapStorageId;
                _tmpBitmapStorageId = _cursor.getInt(_cursorIndexOfBitmapStorageId);
                final EmergencyContact _item;
                // The constructor takes the name before the phone number, the reverse of the
                // column order. The uid is applied afterwards through setUid.
                _item = new EmergencyContact(_tmpName,_tmpPhoneNumber,_tmpBitmapStorageId);
                _item.setUid(_cursor.getInt(_cursorIndexOfUid));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.i();
    }
}
