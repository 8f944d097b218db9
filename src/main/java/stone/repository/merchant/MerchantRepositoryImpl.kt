/*
 * Implements MerchantRepository by logging each call under TAG and passing it unchanged to
 * DataContainerMerchantDataSource. The class holds no state of its own and adds no checks or
 * transformation.
 */
package stone.repository.merchant

import android.os.RemoteException
import android.util.Log
import stone.database.transaction.TransactionObject
import stone.repository.source.DataContainerMerchantDataSource
import stone.user.UserModel

class MerchantRepositoryImpl(private val dataContainerMerchantDataSource: DataContainerMerchantDataSource) : MerchantRepository {


    override fun create(userModel: UserModel) {
        Log.i(TAG, "create")
        dataContainerMerchantDataSource.save(userModel)
    }

    @Throws(RemoteException::class)
    override fun delete(stoneCode: String) {
        // The stone code is written to the info log before the deletion is passed on.
        Log.i(TAG, "delete=$stoneCode")
        dataContainerMerchantDataSource.delete(stoneCode)
    }

    override fun createSubMerchant(transactionObject: TransactionObject) {
        Log.i(TAG, "createSubMerchant")
        dataContainerMerchantDataSource.saveSubMerchant(transactionObject)
    }

    @Throws(RemoteException::class)
    override fun deleteAll() {
        Log.i(TAG, "deleteAll")
        dataContainerMerchantDataSource.deleteAll()
    }

    override fun getAll(): List<UserModel> {
        Log.i(TAG, "getAll")
        return dataContainerMerchantDataSource.getAll()
    }

    private companion object {
        const val TAG = "MerchantRepositoryImpl"
    }
}
