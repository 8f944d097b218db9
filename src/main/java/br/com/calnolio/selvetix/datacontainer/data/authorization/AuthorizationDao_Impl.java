/*
 * Maps authorization rows to and from the authorizations table for AuthorizationDao. insert binds
 * an AuthorizationEntity through a prepared insert and returns the new row id.
 * insertWithCardBalance runs the interface's default body, which also receives a TransactionDao,
 * inside one transaction of this database, so what it writes there commits or rolls back as one.
 * The reads return open cursors by atk, by transaction id, or for any query the caller builds.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;

/**
 * Data-access implementation in the form Room generates. Every write runs in its own transaction,
 * and the reads hand back raw cursors that the caller closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthorizationDao_Impl implements AuthorizationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthorizationEntity> __insertionAdapterOfAuthorizationEntity;

  public AuthorizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthorizationEntity = new EntityInsertionAdapter<AuthorizationEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash, such as a duplicate key, throw instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `authorizations` (`authorization_id`,`authorization_transaction_id`,`authorization_atk`,`authorization_amount_authorized`,`authorization_code`,`authorization_date_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorizationEntity value) {
        // A null id binds NULL, which lets SQLite pick the row id if this column is the integer
        // primary key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The transaction id is a primitive and is always bound; the text fields below bind NULL
        // when absent.
        stmt.bindLong(2, value.getTransactionId());
        if (value.getAtk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAtk());
        }
        if (value.getAmountAuthorized() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAmountAuthorized());
        }
        if (value.getAuthorizationCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorizationCode());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final AuthorizationEntity authorizationEntity) {
    // Room's check that this blocking insert is not called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; the transaction commits only if the insert did not throw.
      final long _result = __insertionAdapterOfAuthorizationEntity.insertAndReturnId(authorizationEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithCardBalance(final TransactionDao transactionDao, final AuthorizationEntity authorization, final String cardBalance) {
    __db.beginTransaction();
    try {
      final long _result = AuthorizationDao.DefaultImpls.insertWithCardBalance(this, transactionDao, authorization, cardBalance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getAuthorizationByAtk(final String atk) {
    // Several authorizations may share an atk, so ordering by id descending with LIMIT 1 returns
    // only the one with the highest id.
    final String _sql = "SELECT * FROM authorizations WHERE authorization_atk = ? ORDER BY authorization_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null atk binds NULL, and since = never matches NULL, the cursor comes back empty.
    if (atk == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, atk);
    }
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getAuthorizationByTransactionId(final long transactionId) {
    final String _sql = "SELECT * FROM authorizations WHERE authorization_transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Returns every authorization of the transaction, in no set order.
    _statement.bindLong(_argIndex, transactionId);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getAuthorizationByQuery(final SupportSQLiteQuery query) {
    // Runs the caller's query as given, against whatever tables it names.
    final Cursor _result = __db.query(query);
    return _result;
  }
}
