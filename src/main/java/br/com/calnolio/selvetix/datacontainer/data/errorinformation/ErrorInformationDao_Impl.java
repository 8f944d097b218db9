/*
 * Implements ErrorInformationDao on a RoomDatabase. The constructor builds one insertion adapter
 * that binds an entity's five fields to the INSERT in column order. insert runs that adapter in
 * its own transaction and returns the row id. getErrorsByQuery hands the caller's query straight
 * to the database.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation;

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
public final class ErrorInformationDao_Impl implements ErrorInformationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorInformationEntity> __insertionAdapterOfErrorInformationEntity;

  public ErrorInformationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorInformationEntity = new EntityInsertionAdapter<ErrorInformationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `error_informations` (`error_information_id`,`error_information_code`,`error_information_transaction_id`,`error_information_message`,`error_information_date_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorInformationEntity value) {
        // A null id lets SQLite assign the next AUTOINCREMENT id. An id that is already stored
        // aborts the insert.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        // The transaction id is bound with no null check. Code, message and date time can be bound
        // as NULL, but their columns are NOT NULL, so a null there makes the insert abort and
        // throw.
        stmt.bindLong(3, value.getTransactionId());
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final ErrorInformationEntity errorInformationEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure throws out of this call before setTransactionSuccessful runs, so
      // endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfErrorInformationEntity.insertAndReturnId(errorInformationEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The query runs as given, so its table and columns are whatever the caller put in it.
  @Override
  public Cursor getErrorsByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
