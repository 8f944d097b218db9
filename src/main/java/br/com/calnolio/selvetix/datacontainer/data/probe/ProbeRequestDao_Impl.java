/*
 * Implements probe request data access over a RoomDatabase. insert binds an entity's fields into a
 * prepared INSERT OR ABORT and returns the new row id. The query method passes the provider's
 * statement straight to the database, and that cursor is what the provider returns to its client.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data-access implementation in the form Room generates. Every write runs in its own transaction,
 * and the reads hand back raw cursors that the caller closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProbeRequestDao_Impl implements ProbeRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProbeRequestEntity> __insertionAdapterOfProbeRequestEntity;

  public ProbeRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter holds the insert statement. createQuery supplies the SQL and bind supplies each
    // row's values, with placeholders numbered from 1 in the order of the column list.
    this.__insertionAdapterOfProbeRequestEntity = new EntityInsertionAdapter<ProbeRequestEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `probe_requests` (`probe_request_id`,`probe_request_transaction_id`,`probe_request_status`,`probe_request_date_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProbeRequestEntity value) {
        // A null id binds NULL, so SQLite picks the row id. An id that is set is inserted as
        // given, and the insert aborts if it clashes with an existing row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTransactionId());
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final ProbeRequestEntity probeRequestEntity) {
    // Throws if called inside a suspending transaction on this thread. If insertAndReturnId
    // throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls the insert
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfProbeRequestEntity.insertAndReturnId(probeRequestEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getProbeRequestByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
