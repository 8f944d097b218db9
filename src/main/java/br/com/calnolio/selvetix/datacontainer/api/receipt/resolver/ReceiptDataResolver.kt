/*
 * Implements the receipt API on top of a content provider resolver, and every call addresses the
 * path receipt/. A save sends column values with the bitmap encoded as a string and the type
 * stored by enum name. Reads pass a JSON selection and a column projection, map each row through
 * receiptQueryMapper, then decode the image or parse the type.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt.resolver

import android.graphics.Bitmap
import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptApi
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.receipt.receiptQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString

import com.google.gson.Gson

internal class ReceiptDataResolver(private val contentProviderResolver: ContentProviderResolver) :
    ReceiptApi {
    /**
     * Goes through update and counts as a success when the resolver reports at least one changed
     * row; zero changed rows returns false.
     */
    override fun save(
        receiptType: ReceiptTypeEnum,
        receiptImage: Bitmap,
        receiptId: String
    ): Boolean =
        contentProviderResolver.update(
            "receipt/",
            mapOf(
                "receipt_id" to receiptId,
                "receipt_image" to receiptImage.toEncodedString(),
                "receipt_type" to receiptType.name
            )
        ) >= 1

    override fun get(receiptType: ReceiptTypeEnum, receiptId: String): Bitmap {
        // The selection travels as one JSON object with keys "type" and "id", not the column
        // names.
        val filter = Filter(
            whereClause = Gson().toJson(
                mapOf(
                    "type" to receiptType.name,
                    "id" to receiptId
                )
            ),
            columnsProjection = arrayOf("receipt_type", "receipt_id", "receipt_image")
        )

        // Only the first matching row is used; an empty result makes first() throw
        // NoSuchElementException instead of returning a bitmap.
        return contentProviderResolver.query(
            "receipt/",
            filter, receiptQueryMapper
        ).first().image.toBitmap()
    }

    /**
     * Selects by type alone, so when several ids share a type the bitmap comes from whichever
     * matching row the provider returns first.
     */
    override fun get(receiptType: ReceiptTypeEnum): Bitmap {
        val filter = Filter(
            whereClause = Gson().toJson(mapOf("type" to receiptType.name)),
            columnsProjection = arrayOf("receipt_type", "receipt_id", "receipt_image")
        )

        return contentProviderResolver.query(
            "receipt/",
            filter, receiptQueryMapper
        ).first().image.toBitmap()
    }

    override fun getReceiptAvailability(): MutableSet<ReceiptTypeEnum> {

        // A null filter asks for every receipt row; toMutableSet collapses duplicates, so two rows
        // with the same type yield a single entry.
        return contentProviderResolver.query(
            "receipt/",
            null, receiptQueryMapper
        ).map {
            ReceiptTypeEnum.valueOf(it.type)
        }.toMutableSet()
    }

    /**
     * Deletes with a default Filter and returns true for any nonzero deleted count, false when
     * nothing was removed.
     */
    @Throws(RemoteException::class)
    override fun deleteAll(): Boolean =
        contentProviderResolver.delete("receipt/", Filter()) != 0
}
