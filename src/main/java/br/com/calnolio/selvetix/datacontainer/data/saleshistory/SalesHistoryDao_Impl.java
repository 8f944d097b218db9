/*
 * Implements the two sales history reads. One binds an id into a fixed statement; the other runs
 * the caller's statement unchanged.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Read-only access to sales_history_view in the form Room generates; the cursors are the caller's to close.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesHistoryDao_Impl implements SalesHistoryDao {
  private final RoomDatabase __db;

  public SalesHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Cursor getSalesHistoryById(final long id) {
    final String _sql = "SELECT * FROM sales_history_view WHERE sales_history_id = ?";
    // A pooled Room query with one argument slot. The id goes to slot 1, and when no view row has
    // that sales_history_id the cursor is empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getSalesHistoryByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
