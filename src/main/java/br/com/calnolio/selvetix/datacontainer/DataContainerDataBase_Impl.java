/*
 * Implements the data container database by wiring Room's open helper to DataContainerSchema. The
 * open helper's delegate creates or drops tables through the schema object, records the opened
 * database and starts the invalidation tracker, and accepts the schema without checking it.
 * createInvalidationTracker tells Room which tables exist and that sales_history_view depends on
 * four of them, so observers of the view hear about changes to those tables. clearAllTables
 * empties every table in one transaction, then checkpoints and vacuums. Each DAO getter builds its
 * implementation once, on first use.
 */
package br.com.calnolio.selvetix.datacontainer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao;
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao;
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao;
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao;
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao;
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.migration.DataContainerSchema;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao;
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao;
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The database in the form Room generates; Room.databaseBuilder loads it by name. The schema is
 * DataContainerSchema, version 8. Each DAO is created on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataContainerDataBase_Impl extends DataContainerDataBase {
  // Given to RoomOpenHelper both as the identity hash and as the legacy hash that it checks when
  // the database opens.
  private static final String IDENTITY_HASH = "data_container_schema_8";

  // Volatile, so the unlocked first check in a getter sees a DAO fully built by another thread.
  private volatile TransactionDao _transactionDao;
  private volatile AuthorizationDao _authorizationDao;
  private volatile MerchantDao _merchantDao;
  private volatile InvoiceDao _invoiceDao;
  private volatile CancellationDao _cancellationDao;
  private volatile ReversalRequestDao _reversalRequestDao;
  private volatile ReversalRequiredDao _reversalRequiredDao;
  private volatile ErrorInformationDao _errorInformationDao;
  private volatile ProbeRequestDao _probeRequestDao;
  private volatile ProbeRequiredDao _probeRequiredDao;
  private volatile SubMerchantDao _subMerchantDao;
  private volatile SalesHistoryDao _salesHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares DataContainerSchema.VERSION with the file's version to decide whether to
    // create, upgrade or just open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DataContainerSchema.VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        DataContainerSchema.INSTANCE.createAllTables(_db);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this before recreating the tables when it falls back to a destructive
        // migration.
        DataContainerSchema.INSTANCE.dropAllTables(_db);
      }

      // Nothing extra runs when the file is first created, since the tables come from
      // createAllTables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open database for RoomDatabase, then lets the invalidation tracker prepare
        // its bookkeeping on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Always reports the schema as valid, so Room does no column-by-column check on open or
        // after a migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The database opens under the name from the Room configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper, so the name and callback set above decide which
    // file is used and how it opens.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    // A write to transactions, authorizations, cancellations or invoices is also reported as a
    // change to sales_history_view.
    _viewTables.put("sales_history_view", new HashSet<String>(Arrays.asList("transactions", "authorizations", "cancellations", "invoices")));
    // The table list comes from DataContainerSchema, so the tracker watches exactly the tables the
    // schema names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, DataContainerSchema.INSTANCE.getTableNames());
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All deletes share one transaction, so a failure leaves every table as it was.
      for (String _table : DataContainerSchema.INSTANCE.getTableNames()) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint moves the deletions into the main
      // file. VACUUM, which SQLite refuses inside a transaction, then shrinks the file; the check
      // skips it while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the second
  // check under the lock stops two threads from each building one. Every getter below follows the
  // same pattern with its own field.
  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    }
    synchronized (this) {
      if (_transactionDao == null) {
        _transactionDao = new TransactionDao_Impl(this);
      }
      return _transactionDao;
    }
  }

  @Override
  public AuthorizationDao authorizationDao() {
    if (_authorizationDao != null) {
      return _authorizationDao;
    }
    synchronized (this) {
      if (_authorizationDao == null) {
        _authorizationDao = new AuthorizationDao_Impl(this);
      }
      return _authorizationDao;
    }
  }

  @Override
  public MerchantDao merchantDao() {
    if (_merchantDao != null) {
      return _merchantDao;
    }
    synchronized (this) {
      if (_merchantDao == null) {
        _merchantDao = new MerchantDao_Impl(this);
      }
      return _merchantDao;
    }
  }

  @Override
  public InvoiceDao invoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    }
    synchronized (this) {
      if (_invoiceDao == null) {
        _invoiceDao = new InvoiceDao_Impl(this);
      }
      return _invoiceDao;
    }
  }

  @Override
  public CancellationDao cancellationDao() {
    if (_cancellationDao != null) {
      return _cancellationDao;
    }
    synchronized (this) {
      if (_cancellationDao == null) {
        _cancellationDao = new CancellationDao_Impl(this);
      }
      return _cancellationDao;
    }
  }

  @Override
  public ReversalRequestDao reversalRequestDao() {
    if (_reversalRequestDao != null) {
      return _reversalRequestDao;
    }
    synchronized (this) {
      if (_reversalRequestDao == null) {
        _reversalRequestDao = new ReversalRequestDao_Impl(this);
      }
      return _reversalRequestDao;
    }
  }

  @Override
  public ReversalRequiredDao reversalRequiredDao() {
    if (_reversalRequiredDao != null) {
      return _reversalRequiredDao;
    }
    synchronized (this) {
      if (_reversalRequiredDao == null) {
        _reversalRequiredDao = new ReversalRequiredDao_Impl(this);
      }
      return _reversalRequiredDao;
    }
  }

  @Override
  public ErrorInformationDao errorInformationDao() {
    if (_errorInformationDao != null) {
      return _errorInformationDao;
    }
    synchronized (this) {
      if (_errorInformationDao == null) {
        _errorInformationDao = new ErrorInformationDao_Impl(this);
      }
      return _errorInformationDao;
    }
  }

  @Override
  public ProbeRequestDao probeRequestDao() {
    if (_probeRequestDao != null) {
      return _probeRequestDao;
    }
    synchronized (this) {
      if (_probeRequestDao == null) {
        _probeRequestDao = new ProbeRequestDao_Impl(this);
      }
      return _probeRequestDao;
    }
  }

  @Override
  public ProbeRequiredDao probeRequiredDao() {
    if (_probeRequiredDao != null) {
      return _probeRequiredDao;
    }
    synchronized (this) {
      if (_probeRequiredDao == null) {
        _probeRequiredDao = new ProbeRequiredDao_Impl(this);
      }
      return _probeRequiredDao;
    }
  }

  @Override
  public SubMerchantDao subMerchantDao() {
    if (_subMerchantDao != null) {
      return _subMerchantDao;
    }
    synchronized (this) {
      if (_subMerchantDao == null) {
        _subMerchantDao = new SubMerchantDao_Impl(this);
      }
      return _subMerchantDao;
    }
  }

  @Override
  public SalesHistoryDao salesHistoryDao() {
    if (_salesHistoryDao != null) {
      return _salesHistoryDao;
    }
    synchronized (this) {
      if (_salesHistoryDao == null) {
        _salesHistoryDao = new SalesHistoryDao_Impl(this);
      }
      return _salesHistoryDao;
    }
  }
}
