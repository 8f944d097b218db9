/*
 * Stores invoices, updates transactions and returns invoice rows as raw Cursors, all through one
 * Room database. The constructor builds two adapters once and reuses them for every call. The
 * insertion adapter flattens an InvoiceEntity and its nested customer and instant-payment objects
 * into twenty positional parameters. The update adapter flattens a TransactionEntity and its card
 * and cardholder into thirty-one SET parameters plus a WHERE key. Both write methods run their
 * adapter inside a database transaction. The read methods bind their arguments and hand the Cursor
 * back unread, so the caller walks and closes it.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.calnolio.selvetix.datacontainer.data.transaction.CardEntity;
import br.com.calnolio.selvetix.datacontainer.data.transaction.CardHolderEntity;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity;

public final class InvoiceDao_Impl implements InvoiceDao {
   /**
    * Shared by both adapters and every query method, so all reads and writes go to the same
    * database and its transaction state.
    */
   private final RoomDatabase __db;
   /**
    * Holds the prepared INSERT statement; each insert call binds a fresh InvoiceEntity into it.
    */
   private final EntityInsertionAdapter<InvoiceEntity> __insertionAdapterOfInvoiceEntity;
   /**
    * Updates an existing transaction row found by its transaction_id, writing every mapped column.
    */
   private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

   public InvoiceDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfInvoiceEntity = new EntityInsertionAdapter<InvoiceEntity>(__db) {
         public String createQuery() {
            // With OR ABORT, a constraint conflict such as a duplicate invoice_id fails the
            // statement with an exception instead of replacing the row. The column order here
            // fixes the bind indices 1 to 20 used below, so adding or moving a column means
            // renumbering every bind after it.
            return "INSERT OR ABORT INTO `invoices` (`invoice_id`,`invoice_payment_order_id`,`invoice_transaction_id`,`invoice_payment_type`,`invoice_amount`,`invoice_currency`,`invoice_wallet_provider_id`,`invoice_wallet_provider_name`,`invoice_created_at`,`invoice_expires_at`,`customer_accountholder_number`,`customer_accountholder_name`,`customer_wallet_provider_id`,`customer_wallet_provider_name`,`instant_payment_id`,`instant_payment_amount`,`instant_payment_fee`,`instant_payment_created_at`,`instant_payment_approved_at`,`instant_payment_refused_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Indices are 1-based and follow the column list above. Each nullable getter binds NULL
         // rather than skipping a slot, so every placeholder always receives a value.
         public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
            // A null id is bound as NULL, and the id SQLite actually records is the one
            // insertAndReturnId hands back to insert.
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getId());
            }

            if (value.getPaymentOrderId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getPaymentOrderId());
            }

            // Bound with no null check, so this getter must yield a value; the invoice always
            // carries its transaction link.
            stmt.bindLong(3, value.getTransactionId());
            if (value.getPaymentType() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getPaymentType());
            }

            if (value.getAmount() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getAmount());
            }

            // Currency is a numeric code widened from int to long; it is never NULL.
            stmt.bindLong(6, (long)value.getCurrency());
            if (value.getWalletProviderId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getWalletProviderId());
            }

            if (value.getWalletProviderName() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getWalletProviderName());
            }

            if (value.getCreatedAt() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getCreatedAt());
            }

            if (value.getExpiresAt() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getExpiresAt());
            }

            // Customer fields are embedded in the invoice row at indices 11 to 14. A null customer
            // binds NULL to all four, leaving those columns empty.
            CustomerEntity customer = value.getCustomer();
            if (customer != null) {
               if (customer.getAccountholderNumber() == null) {
                  stmt.bindNull(11);
               } else {
                  stmt.bindString(11, customer.getAccountholderNumber());
               }

               if (customer.getAccountholderName() == null) {
                  stmt.bindNull(12);
               } else {
                  stmt.bindString(12, customer.getAccountholderName());
               }

               if (customer.getCustomerWalletProviderId() == null) {
                  stmt.bindNull(13);
               } else {
                  stmt.bindString(13, customer.getCustomerWalletProviderId());
               }

               if (customer.getCustomerWalletProviderName() == null) {
                  stmt.bindNull(14);
               } else {
                  stmt.bindString(14, customer.getCustomerWalletProviderName());
               }
            } else {
               stmt.bindNull(11);
               stmt.bindNull(12);
               stmt.bindNull(13);
               stmt.bindNull(14);
            }

            // Instant-payment fields occupy indices 15 to 20, and a missing instant payment leaves
            // all six NULL.
            InstantPaymentEntity instantPayment = value.getInstantPayment();
            if (instantPayment != null) {
               if (instantPayment.getInstantPaymentId() == null) {
                  stmt.bindNull(15);
               } else {
                  stmt.bindString(15, instantPayment.getInstantPaymentId());
               }

               if (instantPayment.getAmount() == null) {
                  stmt.bindNull(16);
               } else {
                  stmt.bindString(16, instantPayment.getAmount());
               }

               if (instantPayment.getFee() == null) {
                  stmt.bindNull(17);
               } else {
                  // The fee goes through intValue() before binding, so any part beyond what an int
                  // holds is dropped before it is stored.
                  stmt.bindLong(17, instantPayment.getFee().intValue());
               }

               if (instantPayment.getCreatedAt() == null) {
                  stmt.bindNull(18);
               } else {
                  stmt.bindString(18, instantPayment.getCreatedAt());
               }

               if (instantPayment.getApprovedAt() == null) {
                  stmt.bindNull(19);
               } else {
                  stmt.bindString(19, instantPayment.getApprovedAt());
               }

               if (instantPayment.getRefusedAt() == null) {
                  stmt.bindNull(20);
               } else {
                  stmt.bindString(20, instantPayment.getRefusedAt());
               }
            } else {
               stmt.bindNull(15);
               stmt.bindNull(16);
               stmt.bindNull(17);
               stmt.bindNull(18);
               stmt.bindNull(19);
               stmt.bindNull(20);
            }

         }
      };
      // Its SET list mirrors the full transaction row, including the nested card and cardholder
      // columns, followed by one WHERE parameter.
      this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
         public String createQuery() {
            // All 31 columns are overwritten, transaction_id included, and the row is matched on
            // parameter 32. An entity whose id matches no row changes nothing and raises no error.
            return "UPDATE OR ABORT `transactions` SET `transaction_id` = ?,`transaction_amount` = ?,`transaction_itk` = ?,`transaction_order_id` = ?,`transaction_is_captured` = ?,`transaction_pinpad_used` = ?,`transaction_instalment_count` = ?,`transaction_instalment_type` = ?,`transaction_arqc` = ?,`transaction_date_time` = ?,`transaction_reference` = ?,`transaction_payment_business_model` = ?,`transaction_signature` = ?,`transaction_stone_code` = ?,`transaction_sub_merchant_registered_identifier` = ?,`transaction_is_emergency_aid` = ?,`application_id` = ?,`transaction_status` = ?,`transaction_card_pan` = ?,`transaction_card_aid` = ?,`transaction_card_cvm` = ?,`transaction_cardholder_name` = ?,`transaction_cardholder_name_extended` = ?,`transaction_card_transaction_type` = ?,`transaction_card_voucher_type` = ?,`transaction_card_app_label` = ?,`transaction_card_brand` = ?,`transaction_card_account_balance` = ?,`transaction_card_entry_mode` = ?,`transaction_card_service_code` = ?,`transaction_cardholder_email` = ? WHERE `transaction_id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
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

            // Booleans are stored as integers: true binds 1 and false binds 0.
            int _tmp = value.isCaptured() ? 1 : 0;
            stmt.bindLong(5, (long)_tmp);
            if (value.getPinpadUsed() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getPinpadUsed());
            }

            // Instalment count is a primitive and is always written; zero stays zero rather than
            // becoming NULL.
            stmt.bindLong(7, (long)value.getInstalmentCount());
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

            // Same 1/0 encoding as isCaptured, here for the emergency-aid flag.
            int _tmp_1 = value.isEmergencyAid() ? 1 : 0;
            stmt.bindLong(16, (long)_tmp_1);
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

            // Card fields fill indices 19 to 31. Index 31 comes one level deeper, from the card's
            // holder.
            CardEntity card = value.getCard();
            if (card != null) {
               if (card.getPan() == null) {
                  stmt.bindNull(19);
               } else {
                  stmt.bindString(19, card.getPan());
               }

               if (card.getAid() == null) {
                  stmt.bindNull(20);
               } else {
                  stmt.bindString(20, card.getAid());
               }

               if (card.getCvm() == null) {
                  stmt.bindNull(21);
               } else {
                  stmt.bindString(21, card.getCvm());
               }

               if (card.getCardholderName() == null) {
                  stmt.bindNull(22);
               } else {
                  stmt.bindString(22, card.getCardholderName());
               }

               if (card.getCardholderNameExtended() == null) {
                  stmt.bindNull(23);
               } else {
                  stmt.bindString(23, card.getCardholderNameExtended());
               }

               if (card.getTransactionType() == null) {
                  stmt.bindNull(24);
               } else {
                  stmt.bindString(24, card.getTransactionType());
               }

               if (card.getVoucherType() == null) {
                  stmt.bindNull(25);
               } else {
                  stmt.bindString(25, card.getVoucherType());
               }

               if (card.getAppLabel() == null) {
                  stmt.bindNull(26);
               } else {
                  stmt.bindString(26, card.getAppLabel());
               }

               // Brand is an int code and is bound even when the other card fields are null.
               stmt.bindLong(27, (long)card.getBrand());
               if (card.getAccountBalance() == null) {
                  stmt.bindNull(28);
               } else {
                  stmt.bindString(28, card.getAccountBalance());
               }

               if (card.getEntryMode() == null) {
                  stmt.bindNull(29);
               } else {
                  stmt.bindString(29, card.getEntryMode());
               }

               if (card.getServiceCode() == null) {
                  stmt.bindNull(30);
               } else {
                  stmt.bindString(30, card.getServiceCode());
               }

               // Only the holder's email is persisted. A card without a holder stores NULL there
               // while keeping its other card columns.
               CardHolderEntity holderEntity = card.getCardHolder();
               if (holderEntity != null) {
                  if (holderEntity.getEmail() == null) {
                     stmt.bindNull(31);
                  } else {
                     stmt.bindString(31, holderEntity.getEmail());
                  }
               } else {
                  stmt.bindNull(31);
               }
            } else {
               // With no card, all thirteen card and holder columns are set to NULL. Updating a
               // transaction whose card is null therefore erases any card data already stored for
               // it.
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

            // Key for the WHERE clause
            if (value.getId() == null) {
               // SQL equality with NULL is never true, so a null id matches no row and the update
               // touches nothing.
               stmt.bindNull(32);
            } else {
               stmt.bindLong(32, value.getId());
            }

         }
      };
   }

   /**
    * Returns the row id reported by the insertion adapter. If the insert throws, endTransaction
    * still runs from the finally block and the exception reaches the caller.
    */
   public long insert(InvoiceEntity invoiceEntity) {
      // Room check that rejects this blocking call when the thread is inside a suspending
      // transaction.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long insertedId;
      try {
         insertedId = this.__insertionAdapterOfInvoiceEntity.insertAndReturnId(invoiceEntity);
         // Success is marked only after the insert returns. endTransaction commits when it is
         // marked and rolls back when an exception skipped this line.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return insertedId;
   }

   /**
    * Writes one transaction row in its own database transaction, using the same commit-or-rollback
    * pattern as insert.
    */
   public void updateTransaction(TransactionEntity transactionEntity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle returns the number of rows changed, which is dropped here, so a caller cannot
         // tell whether any row matched.
         this.__updateAdapterOfTransactionEntity.handle(transactionEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * LIMIT 1 yields at most one row. An unknown id gives an empty Cursor rather than null, so
    * callers test moveToFirst().
    */
   public Cursor getInvoiceById(long invoiceId) {
      String _sql = "SELECT * FROM invoices WHERE invoice_id = ? LIMIT 1";
      // Acquires a query object sized for one argument, which the next line fills at 1-based index
      // 1.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, invoiceId);
      return this.__db.query(_statement);
   }

   /**
    * Returns every invoice in whatever order SQLite produces, since there is no ORDER BY; an empty
    * table gives an empty Cursor.
    */
   public Cursor getInvoices() {
      String _sql = "SELECT * FROM invoices";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return this.__db.query(_statement);
   }

   /**
    * If several invoices point at the same transaction, LIMIT 1 returns just one of them, and with
    * no ORDER BY the code does not decide which.
    */
   public Cursor getInvoiceByTransactionId(long transactionId) {
      String _sql = "SELECT * FROM invoices WHERE invoice_transaction_id = ? LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, transactionId);
      return this.__db.query(_statement);
   }

   /**
    * Runs a query built by the caller exactly as given. Its SQL and bound arguments come entirely
    * from that SupportSQLiteQuery, and the caller owns the returned Cursor.
    */
   public Cursor getInvoiceByQuery(SupportSQLiteQuery sqLiteQuery) {
      return this.__db.query(sqLiteQuery);
   }
}
