package stone.database.transaction

import android.content.Context

/**
 * The SDK's internal access to its stored transactions, used when merchants are deactivated. The
 * transactions live in the data container, which keeps them as the fiscal record and refuses
 * deletions: a deactivation leaves them there, so there is nothing of the SDK's own to remove.
 */
class InternalTransactionDAO(private val context: Context) {

    fun drop() {}

    fun deleteBySak(saleAffiliationKey: String?) {}
}
