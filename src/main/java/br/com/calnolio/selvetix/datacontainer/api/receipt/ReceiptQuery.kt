/*
 * Holds a receipt row as raw strings, before the image is decoded or the type is parsed.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

internal data class ReceiptQuery(
    val id: String,
    val image: String,
    val type: String
)
