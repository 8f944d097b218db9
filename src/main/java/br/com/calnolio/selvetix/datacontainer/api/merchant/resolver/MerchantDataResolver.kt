/*
 * Implements MerchantApi by delegating each operation to a ContentProviderResolver, pairing a path
 * under merchant/ or sub_merchant/ with a mapper from MerchantMappers. Writes turn commands into
 * ContentValues, reads turn each cursor row into a query object, and deletes report whether any
 * row was removed. Single-merchant operations either sort and limit the whole table or append the
 * stone code to the path.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class MerchantDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : MerchantApi {

    override fun saveMerchant(merchant: MerchantCommand): Long {
        return contentProviderResolver.insert(
            "merchant/",
            merchant,
            merchantCommandMapper
        )
    }

    override fun saveSubMerchant(subMerchant: SubMerchantCommand): Long {
        return contentProviderResolver.insert(
            "sub_merchant/",
            subMerchant,
            subMerchantCommandMapper
        )
    }

    /**
     * Sorting by merchant_id ascending with a limit of 1 picks the lowest-id row; first() throws
     * NoSuchElementException when the table is empty.
     */
    override fun getFirstMerchant(): MerchantQuery {
        val filter = Filter(resultsSorting = "merchant_id ASC", resultsLimit = 1)
        return contentProviderResolver.query(
            "merchant/",
            filter,
            merchantQueryMapper
        ).first()
    }

    /**
     * The stone code is appended to the path rather than passed as a filter, so the provider
     * selects the row; with no match, first() throws NoSuchElementException.
     */
    override fun getMerchant(stoneCode: String): MerchantQuery {
        return contentProviderResolver.query(
            "merchant/" + stoneCode,
            null,
            merchantQueryMapper
        ).first()
    }

    /**
     * The ? placeholder is bound to parentStoneCode through whereArguments instead of being
     * concatenated into the clause text.
     */
    override fun getSubMerchants(parentStoneCode: String): List<SubMerchantQuery> {
        val filter = Filter(
            whereClause = "sub_merchant_parent_stone_code = ?",
            whereArguments = arrayOf(parentStoneCode)
        )
        return contentProviderResolver.query(
            "sub_merchant/",
            filter,
            subMerchantQueryMapper
        )
    }

    override fun getAllMerchants(): List<MerchantQuery> {
        return contentProviderResolver.query(
            "merchant/",
            null,
            merchantQueryMapper
        )
    }

    /**
     * Unlike getAllMerchants, this goes through queryOrNull, so callers must handle a null result
     * as well as a RemoteException.
     */
    @Throws(RemoteException::class)
    override fun getAllMerchantsOrNull(): List<MerchantQuery>? {
        return contentProviderResolver.queryOrNull(
            "merchant/",
            null,
            merchantQueryMapper
        )
    }

    /**
     * The row is chosen by the stone code in the path, with a default Filter; the result is true
     * only when the delete count is nonzero.
     */
    @Throws(RemoteException::class)
    override fun deleteMerchant(stoneCode: String): Boolean {
        return contentProviderResolver.delete(
            "merchant/" + stoneCode,
            Filter()
        ) != 0
    }

    /**
     * Same path without a stone code; returns false when nothing was deleted, which includes a
     * table that was already empty.
     */
    @Throws(RemoteException::class)
    override fun deleteAllMerchants(): Boolean {
        return contentProviderResolver.delete(
            "merchant/",
            Filter()
        ) != 0
    }

}
