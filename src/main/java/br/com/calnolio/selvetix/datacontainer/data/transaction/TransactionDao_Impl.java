/*
 * Stores transaction rows, each with an optional nested card and card holder, in the transactions
 * table and reads them back as raw Cursors. The constructor builds three reusable statements. The
 * insert and the update bind the same 31 columns in one fixed order, and the delete is keyed by
 * transaction id. Each write method runs its statement inside its own transaction, so a statement
 * that throws is rolled back before the exception leaves the method. Reads bind any argument and
 * hand the open cursor to the caller, who must close it.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TransactionDao_Impl implements TransactionDao {
  /**
   * The three adapters and all queries share this database, and each write method opens and ends
   * its transaction on it.
   */
  private final RoomDatabase db;

  /**
   * The insert statement is prepared once in the constructor and reused by each insert call.
   */
  private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;

  /**
   * Deletes by primary key only and ignores every other field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __deletionAdapterOfTransactionEntity;

  /**
   * Rewrites every column of the row whose transaction_id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

  /**
   * Builds all three statements up front against the given database; none of them runs until a
   * write method uses it.
   */
  public TransactionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 31 placeholders in column order, and bind must fill positions 1 to 31 in
        // exactly this order. Adding a column therefore means changing this list, both bind
        // methods and the update SQL together. OR ABORT turns a constraint conflict into an
        // exception for this one statement.
        return "INSERT OR ABORT INTO `transactions` (`transaction_id`,`transaction_amount`,`transaction_itk`,`transaction_order_id`,`transaction_is_captured`,`transaction_pinpad_used`,`transaction_instalment_count`,`transaction_instalment_type`,`transaction_arqc`,`transaction_date_time`,`transaction_reference`,`transaction_payment_business_model`,`transaction_signature`,`transaction_stone_code`,`transaction_sub_merchant_registered_identifier`,`transaction_is_emergency_aid`,`application_id`,`transaction_status`,`transaction_card_pan`,`transaction_card_aid`,`transaction_card_cvm`,`transaction_cardholder_name`,`transaction_cardholder_name_extended`,`transaction_card_transaction_type`,`transaction_card_voucher_type`,`transaction_card_app_label`,`transaction_card_brand`,`transaction_card_account_balance`,`transaction_card_entry_mode`,`transaction_card_service_code`,`transaction_cardholder_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        // A nullable field gets bindNull instead of being skipped, which keeps every later
        // position aligned with its column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAmount());
        }
        if (value.getItk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItk());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrderId());
        }
        final int _tmp;
        // The captured flag is stored as an integer, 1 for true and 0 for false, so a captured
        // transaction binds 1 at position 5.
        _tmp = value.isCaptured() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPinpadUsed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinpadUsed());
        }
        // The instalment count has no null branch and is always bound as a number; for example, 3
        // instalments binds 3 at position 7.
        stmt.bindLong(7, value.getInstalmentCount());
        if (value.getInstalmentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInstalmentType());
        }
        if (value.getArqc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArqc());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateTime());
        }
        if (value.getTransactionReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTransactionReference());
        }
        if (value.getPaymentBusinessModel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentBusinessModel());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSignature());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStoneCode());
        }
        if (value.getSubMerchantRegisteredIdentifier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubMerchantRegisteredIdentifier());
        }
        final int _tmp_1;
        // The emergency aid flag at position 16 uses the same 1/0 encoding as position 5.
        _tmp_1 = value.isEmergencyAid() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getAppIdentification() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAppIdentification());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        // The card's fields are stored flat in this same row at positions 19 to 31 rather than in
        // another table. The card is read once, and each getter feeds one column.
        final CardEntity _tmpCard = value.getCard();
        if (_tmpCard != null) {
          if (_tmpCard.getPan() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpCard.getPan());
          }
          if (_tmpCard.getAid() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpCard.getAid());
          }
          if (_tmpCard.getCvm() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCard.getCvm());
          }
          if (_tmpCard.getCardholderName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCard.getCardholderName());
          }
          if (_tmpCard.getCardholderNameExtended() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCard.getCardholderNameExtended());
          }
          if (_tmpCard.getTransactionType() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCard.getTransactionType());
          }
          if (_tmpCard.getVoucherType() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCard.getVoucherType());
          }
          if (_tmpCard.getAppLabel() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCard.getAppLabel());
          }
          // The brand is bound as a number with no null check, but only when a card is present;
          // without a card, position 27 becomes NULL below.
          stmt.bindLong(27, _tmpCard.getBrand());
          if (_tmpCard.getAccountBalance() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpCard.getAccountBalance());
          }
          if (_tmpCard.getEntryMode() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpCard.getEntryMode());
          }
          if (_tmpCard.getServiceCode() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpCard.getServiceCode());
          }
          // The card holder supplies only the email at position 31. A missing holder and a missing
          // email both store NULL.
          final CardHolderEntity _tmpCardHolder = _tmpCard.getCardHolder();
          if (_tmpCardHolder != null) {
            if (_tmpCardHolder.getEmail() == null) {
              stmt.bindNull(31);
            } else {
              stmt.bindString(31, _tmpCardHolder.getEmail());
            }
          } else {
            stmt.bindNull(31);
          }
        } else {
          // With no card, all 13 card columns from 19 through 31 are set to NULL, so every one of
          // the 31 placeholders still receives a value.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    this.__deletionAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on transaction_id alone. With a null id the WHERE clause compares against NULL,
        // which SQL never treats as equal, so nothing is deleted.
        return "DELETE FROM `transactions` WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 32 placeholders: 1 to 31 are the new column values in the same order as the
        // insert, and 32 is the key in the WHERE clause. Because transaction_id is also in the SET
        // list, the id is rewritten with the same value that selects the row.
        return "UPDATE OR ABORT `transactions` SET `transaction_id` = ?,`transaction_amount` = ?,`transaction_itk` = ?,`transaction_order_id` = ?,`transaction_is_captured` = ?,`transaction_pinpad_used` = ?,`transaction_instalment_count` = ?,`transaction_instalment_type` = ?,`transaction_arqc` = ?,`transaction_date_time` = ?,`transaction_reference` = ?,`transaction_payment_business_model` = ?,`transaction_signature` = ?,`transaction_stone_code` = ?,`transaction_sub_merchant_registered_identifier` = ?,`transaction_is_emergency_aid` = ?,`application_id` = ?,`transaction_status` = ?,`transaction_card_pan` = ?,`transaction_card_aid` = ?,`transaction_card_cvm` = ?,`transaction_cardholder_name` = ?,`transaction_cardholder_name_extended` = ?,`transaction_card_transaction_type` = ?,`transaction_card_voucher_type` = ?,`transaction_card_app_label` = ?,`transaction_card_brand` = ?,`transaction_card_account_balance` = ?,`transaction_card_entry_mode` = ?,`transaction_card_service_code` = ?,`transaction_cardholder_email` = ? WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        // Positions 1 to 31 are bound exactly as in the insert adapter, and any change there must
        // be mirrored here so both writes store the same values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAmount());
        }
        if (value.getItk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItk());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrderId());
        }
        final int _tmp;
        // The captured flag uses the same 1/0 encoding as the insert.
        _tmp = value.isCaptured() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPinpadUsed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinpadUsed());
        }
        stmt.bindLong(7, value.getInstalmentCount());
        if (value.getInstalmentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInstalmentType());
        }
        if (value.getArqc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArqc());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateTime());
        }
        if (value.getTransactionReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTransactionReference());
        }
        if (value.getPaymentBusinessModel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentBusinessModel());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSignature());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStoneCode());
        }
        if (value.getSubMerchantRegisteredIdentifier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubMerchantRegisteredIdentifier());
        }
        final int _tmp_1;
        _tmp_1 = value.isEmergencyAid() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getAppIdentification() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAppIdentification());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        final CardEntity _tmpCard = value.getCard();
        if (_tmpCard != null) {
          if (_tmpCard.getPan() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpCard.getPan());
          }
          if (_tmpCard.getAid() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpCard.getAid());
          }
          if (_tmpCard.getCvm() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCard.getCvm());
          }
          if (_tmpCard.getCardholderName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCard.getCardholderName());
          }
          if (_tmpCard.getCardholderNameExtended() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCard.getCardholderNameExtended());
          }
          if (_tmpCard.getTransactionType() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCard.getTransactionType());
          }
          if (_tmpCard.getVoucherType() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCard.getVoucherType());
          }
          if (_tmpCard.getAppLabel() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCard.getAppLabel());
          }
          stmt.bindLong(27, _tmpCard.getBrand());
          if (_tmpCard.getAccountBalance() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpCard.getAccountBalance());
          }
          if (_tmpCard.getEntryMode() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpCard.getEntryMode());
          }
          if (_tmpCard.getServiceCode() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpCard.getServiceCode());
          }
          final CardHolderEntity _tmpCardHolder = _tmpCard.getCardHolder();
          if (_tmpCardHolder != null) {
            if (_tmpCardHolder.getEmail() == null) {
              stmt.bindNull(31);
            } else {
              stmt.bindString(31, _tmpCardHolder.getEmail());
            }
          } else {
            stmt.bindNull(31);
          }
        } else {
          // With no card, positions 19 to 31 are NULL, so an update also clears any card data the
          // row stored before.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The id is bound a second time as the WHERE key. As with delete, a null id matches no row
        // and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(TransactionEntity transactionEntity) {
    // Fails fast when called from inside a suspending transaction, before this method opens its
    // own.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The result is the new row id. If the insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfTransactionEntity.insertAndReturnId(transactionEntity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(TransactionEntity transactionEntity) {
    // handle returns the number of rows deleted, so total is 0 when no row has the entity's id.
    int total = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      total += __deletionAdapterOfTransactionEntity.handle(transactionEntity);
      // This line is reached only if handle did not throw, which lets endTransaction commit the
      // delete.
      db.setTransactionSuccessful();
      return total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateTransaction(TransactionEntity transactionEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The affected row count from handle is discarded, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfTransactionEntity.handle(transactionEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Cursor getTransactionById(long transactionId) {
    // LIMIT 1 caps the cursor at one row, and an unknown id gives an empty cursor rather than
    // null.
    final String _sql = "SELECT * FROM transactions WHERE transaction_id = ? LIMIT 1";
    // The query is acquired with room for one argument, and the transaction id is bound at
    // position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final Cursor _cursor = db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getTransactions() {
    // Returns every row with no ORDER BY or filter, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM transactions";
    // The query takes no arguments, so it is acquired with zero bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getTransactionsByQuery(SupportSQLiteQuery sql) {
    // Runs the caller's query as given, so the cursor's columns depend on that query rather than
    // on the transactions table.
    final Cursor _cursor = db.query(sql);
    return _cursor;
  }
}
