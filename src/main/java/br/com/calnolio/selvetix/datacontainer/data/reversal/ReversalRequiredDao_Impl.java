/*
 * Implements reversal requirement access on a RoomDatabase. insert binds the entity into a
 * five-column INSERT OR ABORT on reversal_requirements inside a transaction and returns the row
 * id. getRequiredReversalByQuery runs the supplied statement as is and returns its cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal;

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
public final class ReversalRequiredDao_Impl implements ReversalRequiredDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReversalRequiredEntity> __insertionAdapterOfReversalRequiredEntity;

  public ReversalRequiredDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list must stay in step with the name constants in ReversalTableNames and with the
    // bind indexes below.
    this.__insertionAdapterOfReversalRequiredEntity = new EntityInsertionAdapter<ReversalRequiredEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `reversal_requirements` (`reversal_required_id`,`reversal_required_transaction_id`,`reversal_required_reason`,`reversal_required_date_time`,`reversal_required_reason_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalRequiredEntity value) {
        // With no id, NULL is bound and SQLite assigns one. A null reason or date time also binds
        // NULL. The transaction id and reason code are always bound as numbers.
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
        stmt.bindLong(5, value.getReasonCode());
      }
    };
  }

  @Override
  public long insert(final ReversalRequiredEntity reversalRequiredEntity) {
    // Fails fast inside a suspending transaction. An exception from the insert skips
    // setTransactionSuccessful, so endTransaction undoes the insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfReversalRequiredEntity.insertAndReturnId(reversalRequiredEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getRequiredReversalByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
