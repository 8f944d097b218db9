/*
 * Defines the Room database behind the data container, with eight entity tables at schema version
 * 8, one accessor per DAO and a single process-wide instance. Callers go through getInstance,
 * which builds the database on first use. The build registers the whole migration chain, so an
 * older file on disk is upgraded instead of being rejected. The companion's instance field is the
 * only shared state, and it is guarded by a volatile read plus a lock.
 */
package br.com.calnolio.selvetix.datacontainer

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationEntity
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationEntity
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationEntity
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceEntity
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration1To2
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration2To3
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration3To4
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration4To5
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration5To6
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration6To7
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration7To8
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestEntity
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredEntity
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestEntity
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredEntity
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

/**
 * The version here must equal the end version reached by the migrations array. If it is raised
 * without a matching Migration, Room fails when it opens an existing older file, because no
 * destructive fallback is configured. With exportSchema set to false, no schema JSON is written at
 * build time.
 */
@Database(
    entities = [AuthorizationEntity::class, CancellationEntity::class, ErrorInformationEntity::class, InvoiceEntity::class,
        ReversalRequestEntity::class, ReversalRequiredEntity::class, ProbeRequestEntity::class, ProbeRequiredEntity::class],
    version = 8,
    exportSchema = false
)
abstract class DataContainerDataBase : RoomDatabase() {
    abstract fun transactionDao(): TransactionDao
    abstract fun authorizationDao(): AuthorizationDao
    abstract fun merchantDao(): MerchantDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun cancellationDao(): CancellationDao
    abstract fun reversalRequestDao(): ReversalRequestDao
    abstract fun reversalRequiredDao(): ReversalRequiredDao
    abstract fun errorInformationDao(): ErrorInformationDao
    abstract fun probeRequestDao(): ProbeRequestDao
    abstract fun probeRequiredDao(): ProbeRequiredDao
    abstract fun subMerchantDao(): SubMerchantDao
    abstract fun salesHistoryDao(): SalesHistoryDao

    companion object {

        private const val DATABASE_NAME = "data_container.db"

        /**
         * Names the table SQLite itself keeps for AUTOINCREMENT counters, exposed as a public
         * constant.
         */
        const val ID_CONFIGURATION_DATABASE = "SQLITE_SEQUENCE"

        @Volatile
        private var instance: DataContainerDataBase? = null

        /**
         * Room chains these by each migration's declared start and end versions. For example, a
         * file left at version 5 is carried to 8 by the steps covering 5→6, 6→7 and 7→8, applied
         * in that order.
         */
        val migrations = arrayOf<Migration>(
            Migration1To2(),
            Migration2To3(),
            Migration3To4(),
            Migration4To5(),
            Migration5To6(),
            Migration6To7(),
            Migration7To8(),
        )

        /**
         * The outer null check skips the lock once the database exists. The second check inside
         * synchronized stops two racing callers from both building one. Only the first caller's
         * context reaches the builder, and later contexts are ignored.
         */
        fun getInstance(context: Context): DataContainerDataBase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(
                                context
                            )
                            .also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): DataContainerDataBase {
            return Room.databaseBuilder(
                            context,
                            DataContainerDataBase::class.java,
                            DATABASE_NAME
                        )
                .addMigrations(*migrations)
                .build()
        }
    }
}
