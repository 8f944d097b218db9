/*
 * Stores and reads cancellation rows through the RoomDatabase passed to the constructor. The
 * constructor builds one insertion adapter that binds a CancellationEntity's four fields in column
 * order. insert runs that adapter inside a transaction and returns the new row id.
 * insertWithCardBalance runs the interface's own method body, which is handed the authorization
 * and transaction DAOs, inside a single transaction so that its writes commit or roll back
 * together. The three reads each run one query on the same database.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;

/**
 * Data-access implementation in the form Room generates. Every write runs in its own transaction,
 * and the reads hand back raw cursors that the caller closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CancellationDao_Impl implements CancellationDao {
  private final RoomDatabase __db;

  // The adapter prepares its INSERT OR ABORT statement from createQuery, so a constraint violation
  // aborts the statement and throws instead of returning a row id.
  private final EntityInsertionAdapter<CancellationEntity> __insertionAdapterOfCancellationEntity;

  public CancellationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCancellationEntity = new EntityInsertionAdapter<CancellationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `cancellations` (`cancellation_id`,`cancellation_atk`,`cancellation_amount`,`cancellation_date_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CancellationEntity value) {
        // A null id binds NULL, and SQLite then assigns the next AUTOINCREMENT id. A non-null id
        // is inserted as given, and if that id is already stored the insert aborts.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The cancellations table declares atk, amount and date time NOT NULL, so a null in any of
        // them makes the insert abort and throw.
        if (value.getAtk() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAtk());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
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
  public long insert(final CancellationEntity cancellationEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      final long _result = __insertionAdapterOfCancellationEntity.insertAndReturnId(cancellationEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithCardBalance(final AuthorizationDao authorizationDao, final TransactionDao transactionDao, final CancellationEntity cancellation, final String cardBalance) {
    // Every write made on this database by the delegated method joins this transaction, so a
    // failure part way through rolls back all of them.
    __db.beginTransaction();
    try {
      // Runs the interface's own body of insertWithCardBalance with this DAO as the receiver.
      final long _result = CancellationDao.DefaultImpls.insertWithCardBalance(this, authorizationDao, transactionDao, cancellation, cardBalance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getCancellationsByAtk(final String atk) {
    final String _sql = "SELECT cancellation_id, cancellation_amount, cancellation_date_time, cancellation_atk FROM cancellations WHERE cancellation_atk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the comparison "cancellation_atk = NULL", which is never true in SQL, so
    // a null atk yields an empty cursor.
    if (atk == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, atk);
    }
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getCancellationsByTransactionId(final long transactionId) {
    // DISTINCT collapses the duplicates that the join produces. For example, two authorization
    // rows with atk X on transaction 5 and one cancellation on X join into 2 rows, and DISTINCT
    // returns 1.
    final String _sql = "SELECT DISTINCT c.cancellation_id, c.cancellation_amount, c.cancellation_date_time, c.cancellation_atk FROM cancellations AS c INNER JOIN authorizations AS a ON c.cancellation_atk = a.authorization_atk INNER JOIN transactions AS t ON a.authorization_transaction_id = t.transaction_id WHERE t.transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  // Runs whatever query the caller built, for example with createSimpleSQLiteQuery. Nothing here
  // restricts it to the cancellations table.
  @Override
  public Cursor getCancellationByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
