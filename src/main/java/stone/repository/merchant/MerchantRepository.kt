/*
 * Declares merchant storage: save or delete a merchant by stone code, save a sub-merchant taken
 * from a transaction, delete all, or list all.
 */
package stone.repository.merchant

import android.os.RemoteException
import stone.database.transaction.TransactionObject
import stone.user.UserModel

interface MerchantRepository {

    fun create(userModel: UserModel)

    @Throws(RemoteException::class)
    fun delete(stoneCode: String)

    fun createSubMerchant(transactionObject: TransactionObject)

    @Throws(RemoteException::class)
    fun deleteAll()

    fun getAll(): List<UserModel>
}
