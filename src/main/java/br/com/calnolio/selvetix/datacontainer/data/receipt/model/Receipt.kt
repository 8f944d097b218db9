/*
 * Holds one receipt in memory: its id, its ReceiptTypeEnum type and its decoded image Bitmap.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt.model

import android.graphics.Bitmap

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum

data class Receipt(
    val id: String,
    val type: ReceiptTypeEnum,
    val image: Bitmap
)
