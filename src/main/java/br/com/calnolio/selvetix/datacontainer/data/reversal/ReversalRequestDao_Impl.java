/*
 * Writes and reads rows of the reversal_requests table. insert binds an entity's four fields into
 * a prepared statement in fixed column order, runs it inside its own transaction and returns the
 * new row id. Both reads return an open Cursor that the caller must close: one filters by
 * transaction id, the other runs whatever query the caller builds.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ReversalRequestDao_Impl implements ReversalRequestDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ReversalRequestEntity> __insertionAdapterOfReversalRequestEntity;

  public ReversalRequestDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfReversalRequestEntity = new EntityInsertionAdapter<ReversalRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // The four placeholders are filled by bind in this same column order. OR ABORT makes a
        // constraint conflict fail this statement with an exception instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `reversal_requests` (`reversal_request_id`,`reversal_request_transaction_id`,`reversal_request_status`,`reversal_request_date_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalRequestEntity value) {
        // A null field is bound as SQL NULL rather than skipped, so positions 2 to 4 stay matched
        // to their columns.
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
  public long insert(ReversalRequestEntity reversalRequestEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The result is the row id of the new row. If the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfReversalRequestEntity.insertAndReturnId(reversalRequestEntity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Cursor getReversalRequestByTransactionId(long transactionId) {
    final String _sql = "SELECT * FROM reversal_requests WHERE reversal_request_transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    // There is no LIMIT, so every request stored for this transaction id comes back.
    final Cursor _cursor = db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getReversalRequestByQuery(final SupportSQLiteQuery query) {
    // Runs the caller's query unchanged, so its table, columns and arguments come entirely from
    // the caller.
    final Cursor _result = db.query(query);
    return _result;
  }
}
