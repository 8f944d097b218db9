/*
 * Declares storage for merchants, keyed by stone code, and for their sub-merchants, keyed by the
 * parent's stone code.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.RemoteException

/**
 * Access to the merchants and sub-merchants stored in the data container.
 */
interface MerchantApi {
    fun saveMerchant(merchant: MerchantCommand): Long

    fun saveSubMerchant(subMerchant: SubMerchantCommand): Long

    fun getFirstMerchant(): MerchantQuery

    fun getMerchant(stoneCode: String): MerchantQuery

    fun getSubMerchants(parentStoneCode: String): List<SubMerchantQuery>

    fun getAllMerchants(): List<MerchantQuery>

    /**
     * Unlike getAllMerchants, this one may return null. It and the delete methods declare
     * RemoteException for Java callers.
     */
    @Throws(RemoteException::class)
    fun getAllMerchantsOrNull(): List<MerchantQuery>?

    @Throws(RemoteException::class)
    fun deleteMerchant(stoneCode: String): Boolean

    @Throws(RemoteException::class)
    fun deleteAllMerchants(): Boolean
}
