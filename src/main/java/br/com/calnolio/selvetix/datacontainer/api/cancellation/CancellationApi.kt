package br.com.calnolio.selvetix.datacontainer.api.cancellation

/**
 * Access to the cancellations stored in the data container.
 */
interface CancellationApi {
    fun saveCancel(cancellation: Cancellation): Long

    fun saveVoucherCancel(cancellation: Cancellation, cardBalance: String): Long

    fun getCancellations(atk: String): List<Cancellation>

    fun getCancellations(transactionId: Long): List<Cancellation>
}
