/*
 * Implements probe requirement data access over a RoomDatabase. insert writes one entity through a
 * prepared INSERT OR ABORT and returns its row id. The query method runs whatever statement the
 * provider built for probe_requirements.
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
public final class ProbeRequiredDao_Impl implements ProbeRequiredDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProbeRequiredEntity> __insertionAdapterOfProbeRequiredEntity;

  public ProbeRequiredDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery gives the five-column statement and bind fills it for each entity. The
    // placeholder numbers follow the column list, so adding a column means changing both.
    this.__insertionAdapterOfProbeRequiredEntity = new EntityInsertionAdapter<ProbeRequiredEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `probe_requirements` (`probe_required_id`,`probe_required_transaction_id`,`probe_required_reason`,`probe_required_date_time`,`probe_required_reason_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProbeRequiredEntity value) {
        // NULL for a missing id lets SQLite assign the key. An explicit id that already exists
        // aborts the insert with a constraint error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTransactionId());
        if (value.getReason() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReason());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateTime());
        }
        // The reason code is a plain Int, so it is bound with no null check.
        stmt.bindLong(5, value.getReasonCode());
      }
    };
  }

  @Override
  public long insert(final ProbeRequiredEntity probeRequiredEntity) {
    // Throws if called inside a suspending Room transaction. The finally block rolls the insert
    // back unless it reached setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfProbeRequiredEntity.insertAndReturnId(probeRequiredEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getProbeRequiredByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
