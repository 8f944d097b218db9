/*
 * Bundles a receipt's id, bitmap image and enum type for a write.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.graphics.Bitmap

internal data class ReceiptCommand(
    val id: String,
    val image: Bitmap,
    val type: ReceiptTypeEnum
)
