/*
 * Stores and reads merchant rows in the `merchants` SQLite table through Room, implementing
 * MerchantDao. The constructor prepares four reusable statement holders over one shared
 * RoomDatabase: an insert adapter, an update adapter matched on merchant_id, and two DELETE
 * statements. Each write method checks that it is not inside a suspending transaction, runs its
 * statement in its own transaction, and marks that transaction successful only after the statement
 * returns, so an exception leaves the work uncommitted. The two read methods hand back raw Cursors
 * that the caller owns and must close, and insertOrUpdate passes this DAO to the interface's
 * default body.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MerchantDao_Impl implements MerchantDao {
  // Database shared by every adapter and statement below; each write method opens and ends its
  // transaction on it.
  private final RoomDatabase __db;

  // Writes all 21 columns of a MerchantEntity, including the flattened address fields, in one
  // INSERT.
  private final EntityInsertionAdapter<MerchantEntity> __insertionAdapterOfMerchantEntity;

  // Rewrites all 21 columns of the row whose merchant_id equals the entity's id, binding 22
  // placeholders in total.
  private final EntityDeletionOrUpdateAdapter<MerchantEntity> __updateAdapterOfMerchantEntity;

  // Compiled once and then reused through acquire and release, so each caller must release it when
  // finished.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByStoneCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchantEntity = new EntityInsertionAdapter<MerchantEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a uniqueness constraint instead of
        // throwing, so a duplicate insert fails quietly and is reported through the returned id.
        return "INSERT OR IGNORE INTO `merchants` (`merchant_id`,`merchant_acquirer_code`,`merchant_stone_code`,`merchant_sak`,`merchant_display_name`,`merchant_mcc`,`merchant_tax_identification_type`,`merchant_tax_identification_number`,`merchant_currency_code`,`merchant_phone_number`,`merchant_email`,`merchant_short_name`,`merchant_card_brands`,`application_id`,`merchant_street`,`merchant_number`,`merchant_complement`,`merchant_neighborhood`,`merchant_zip_code`,`merchant_city`,`merchant_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantEntity value) {
        // Placeholder indexes are 1-based and must follow the column order in createQuery exactly;
        // reordering either side writes values into the wrong columns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAcquirerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAcquirerCode());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoneCode());
        }
        if (value.getSak() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSak());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMcc());
        }
        if (value.getTaxIdentificationType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaxIdentificationType());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaxIdentificationNumber());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrencyCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getShortName());
        }
        if (value.getCardBrands() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCardBrands());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAppId());
        }
        // The address fields are stored as plain columns 15 to 21 of the same row rather than in a
        // separate table.
        final AddressEntity _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
          if (_tmpAddress.getStreet() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpAddress.getStreet());
          }
          if (_tmpAddress.getNumber() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpAddress.getNumber());
          }
          if (_tmpAddress.getComplement() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAddress.getComplement());
          }
          if (_tmpAddress.getNeighborhood() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAddress.getNeighborhood());
          }
          if (_tmpAddress.getZipCode() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAddress.getZipCode());
          }
          if (_tmpAddress.getCity() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAddress.getCity());
          }
          if (_tmpAddress.getState() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAddress.getState());
          }
        } else {
          // A null address writes NULL into all seven address columns, so every placeholder is
          // still bound before the statement runs.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    this.__updateAdapterOfMerchantEntity = new EntityDeletionOrUpdateAdapter<MerchantEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites merchant_id with its own value, and the trailing WHERE
        // placeholder, number 22, selects the row to change.
        return "UPDATE OR IGNORE `merchants` SET `merchant_id` = ?,`merchant_acquirer_code` = ?,`merchant_stone_code` = ?,`merchant_sak` = ?,`merchant_display_name` = ?,`merchant_mcc` = ?,`merchant_tax_identification_type` = ?,`merchant_tax_identification_number` = ?,`merchant_currency_code` = ?,`merchant_phone_number` = ?,`merchant_email` = ?,`merchant_short_name` = ?,`merchant_card_brands` = ?,`application_id` = ?,`merchant_street` = ?,`merchant_number` = ?,`merchant_complement` = ?,`merchant_neighborhood` = ?,`merchant_zip_code` = ?,`merchant_city` = ?,`merchant_state` = ? WHERE `merchant_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAcquirerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAcquirerCode());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoneCode());
        }
        if (value.getSak() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSak());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMcc());
        }
        if (value.getTaxIdentificationType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaxIdentificationType());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaxIdentificationNumber());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrencyCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getShortName());
        }
        if (value.getCardBrands() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCardBrands());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAppId());
        }
        final AddressEntity _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
          if (_tmpAddress.getStreet() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpAddress.getStreet());
          }
          if (_tmpAddress.getNumber() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpAddress.getNumber());
          }
          if (_tmpAddress.getComplement() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAddress.getComplement());
          }
          if (_tmpAddress.getNeighborhood() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAddress.getNeighborhood());
          }
          if (_tmpAddress.getZipCode() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAddress.getZipCode());
          }
          if (_tmpAddress.getCity() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAddress.getCity());
          }
          if (_tmpAddress.getState() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAddress.getState());
          }
        } else {
          // On update, a null address clears any address already stored for this merchant.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The id is bound a second time for the WHERE clause. A null id produces `merchant_id =
        // NULL`, which SQL never treats as true, so no row changes.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByStoneCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM merchants WHERE merchant_stone_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM merchants";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MerchantEntity merchantEntity) {
    // Prevents this blocking call from running inside a transaction that a suspending Room
    // function opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id. SQLite's executeInsert gives -1 when no row was inserted, for
      // example when OR IGNORE skipped it.
      final long _result = __insertionAdapterOfMerchantEntity.insertAndReturnId(merchantEntity);
      // endTransaction in the finally block commits only if this flag was set, so an exception
      // from the insert rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MerchantEntity merchantEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it changed, but this method discards that count, so callers
      // cannot tell whether the id matched any row.
      __updateAdapterOfMerchantEntity.handle(merchantEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByStoneCode(final String stoneCode) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if another caller is already
    // using it. Arguments are bound before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStoneCode.acquire();
    int _argIndex = 1;
    // A null stoneCode binds NULL, and `= NULL` matches no row, so the method deletes nothing and
    // returns 0.
    if (stoneCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stoneCode);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no merchant has that code.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends and still inside finally, so it goes
      // back for reuse even if the delete throws.
      __preparedStmtOfDeleteByStoneCode.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every merchant row and returns how many there were; an empty table gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release matters here as it does in deleteByStoneCode, so the single shared DELETE can be
      // reused.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Cursor getMerchant(final String stoneCode) {
    // A null stoneCode gives an empty cursor, for the same `= NULL` reason as in
    // deleteByStoneCode.
    final String _sql = "SELECT * FROM merchants WHERE merchant_stone_code = ?";
    // Gets a query object from Room's pool, sized for exactly one bind argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stoneCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stoneCode);
    }
    // The query runs outside any transaction, and the returned Cursor is still open and owned by
    // the caller, who must close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getAllMerchant() {
    final String _sql = "SELECT * FROM merchants";
    // Zero bind arguments; SELECT * returns the columns in the table's own order rather than the
    // order used by the insert adapter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public long insertOrUpdate(final MerchantEntity merchantEntity) {
    // The body lives in the interface's default implementation. Passing this lets that shared body
    // run against this DAO's own methods and database.
    return MerchantDao.DefaultImpls.insertOrUpdate(this, merchantEntity);
  }
}
