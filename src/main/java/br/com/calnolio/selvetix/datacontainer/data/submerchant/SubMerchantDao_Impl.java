/*
 * Implements sub-merchant access over a RoomDatabase. insert flattens a SubMerchantEntity,
 * including its nested AddressEntity, into one twelve-column row of subMerchants and returns the
 * new row id. The query method runs the supplied statement and hands back its cursor. Both use the
 * single database passed in at construction.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import br.com.calnolio.selvetix.datacontainer.data.merchant.AddressEntity;

/**
 * Data-access implementation in the form Room generates. Every write runs in its own transaction,
 * and the reads hand back raw cursors that the caller closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubMerchantDao_Impl implements SubMerchantDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubMerchantEntity> __insertionAdapterOfSubMerchantEntity;

  public SubMerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 5 take the sub-merchant's own fields and 6 to 12 take the address fields,
    // in the order of the column list. Any column added to the entity or the address needs a
    // matching entry in both the list and bind.
    this.__insertionAdapterOfSubMerchantEntity = new EntityInsertionAdapter<SubMerchantEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `subMerchants` (`sub_merchant_id`,`sub_merchant_parent_stone_code`,`sub_merchant_tax_identification_number`,`sub_merchant_registered_identifier`,`sub_merchant_mcc`,`sub_merchant_street`,`sub_merchant_number`,`sub_merchant_complement`,`sub_merchant_neighborhood`,`sub_merchant_zip_code`,`sub_merchant_city`,`sub_merchant_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubMerchantEntity value) {
        // A null id binds NULL so SQLite assigns the key. Each string field is checked for null
        // the same way, so an absent value is stored as NULL instead of failing the bind.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getParentStoneCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentStoneCode());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaxIdentificationNumber());
        }
        if (value.getRegisteredIdentifier() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegisteredIdentifier());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMcc());
        }
        // The address object itself is not null-checked, so the entity must carry one; only its
        // fields may be null. Example: an address with no complement stores NULL at placeholder 8
        // and its other values as given.
        final AddressEntity _tmpAddress = value.getAddress();
        if (_tmpAddress.getStreet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpAddress.getStreet());
        }
        if (_tmpAddress.getNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpAddress.getNumber());
        }
        if (_tmpAddress.getComplement() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpAddress.getComplement());
        }
        if (_tmpAddress.getNeighborhood() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpAddress.getNeighborhood());
        }
        if (_tmpAddress.getZipCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmpAddress.getZipCode());
        }
        if (_tmpAddress.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpAddress.getCity());
        }
        if (_tmpAddress.getState() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpAddress.getState());
        }
      }
    };
  }

  @Override
  public long insert(final SubMerchantEntity subMerchantEntity) {
    // Rejects calls inside a suspending transaction, then wraps the single insert so that
    // endTransaction rolls back a failure, such as a clashing explicit id.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSubMerchantEntity.insertAndReturnId(subMerchantEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getSubMerchantByQuery(final SupportSQLiteQuery query) {
    final Cursor _result = __db.query(query);
    return _result;
  }
}
