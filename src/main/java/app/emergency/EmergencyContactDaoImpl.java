/*
 * Builds three statement adapters over one database object. Each adapter pairs a fixed SQL string,
 * returned by b, with a binder, d, that copies an EmergencyContact's fields into positional
 * parameters. The insert adapter uses INSERT OR REPLACE and writes a uid of 0 as NULL. The update
 * adapter binds the uid twice, once as a new value and once as the WHERE key. The delete adapter
 * binds only the uid. This class only creates and holds the adapters and never runs them itself.
 */
package app.emergency;

import b1.f_2;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import v0.d_2;
import v0.e_2;
import v0.k_2;

public final class EmergencyContactDaoImpl implements EmergencyContactDao {
    /**
     * Each of the three adapters receives this same object in its constructor.
     */
    public final k_2 database;

    public final e_2<EmergencyContact> insertAdapter;

    public final d_2<EmergencyContact> deleteAdapter;

    public final d_2<EmergencyContact> updateAdapter;

    public EmergencyContactDaoImpl(final k_2 database) {
        this.database = database;
        insertAdapter = new e_2(database) {
            @Override
            public void d(final f_2 statement, final Object value) {
                final EmergencyContact entity = (EmergencyContact) value;
                // Parameter indices follow the column order in the SQL from b(): 1 uid, 2
                // phone_number, 3 name, 4 bitmap_storage_id.
                statement.f.bindLong(1, entity.getUid());
                // A null phone number or name is bound as an explicit NULL instead of being passed
                // to bindString.
                if (entity.getPhoneNumber() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, entity.getPhoneNumber());
                }
                if (entity.getName() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, entity.getName());
                }
                statement.f.bindLong(4, entity.getBitmapStorageId());
            }

            @Override
            public String b() {
                // nullif(?, 0) turns a uid of 0 into NULL, so a new contact with uid 0 is written
                // with NULL in the uid column. OR REPLACE replaces a row that conflicts on a
                // unique constraint instead of failing.
                return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        deleteAdapter = new d_2(database) {
            @Override
            public void d(final f_2 statement, final Object value) {
                final EmergencyContact entity = (EmergencyContact) value;
                // Only the uid is bound, so any entity carrying uid 7 deletes the row with uid 7,
                // whatever its other fields hold.
                statement.f.bindLong(1, entity.getUid());
            }

            @Override
            public String b() {
                return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
            }
        };
        updateAdapter = new d_2(database) {
            @Override
            public void d(final f_2 statement, final Object value) {
                final EmergencyContact entity = (EmergencyContact) value;
                statement.f.bindLong(1, entity.getUid());
                if (entity.getPhoneNumber() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, entity.getPhoneNumber());
                }
                if (entity.getName() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, entity.getName());
                }
                statement.f.bindLong(4, entity.getBitmapStorageId());
                // Parameter 5 is the WHERE key. Binding the same uid at 1 keeps the key unchanged:
                // uid 7 updates the row WHERE uid = 7 and sets uid = 7.
                statement.f.bindLong(5, entity.getUid());
            }

            @Override
            public String b() {
                // OR ABORT makes a constraint violation abort this statement.
                return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
            }
        };
    }
}
