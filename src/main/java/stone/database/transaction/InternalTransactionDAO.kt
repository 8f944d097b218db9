package stone.database.transaction

import android.content.Context

/**
 * The SDK's internal access to its stored transactions, used when merchants are deactivated.
 */
class InternalTransactionDAO(private val context: Context)
