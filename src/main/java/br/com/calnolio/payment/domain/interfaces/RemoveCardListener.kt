package br.com.calnolio.payment.domain.interfaces

/**
 * Told by detectCardRemoval once no card is left in the reader.
 */
interface RemoveCardListener {
    fun noCardInserted()
    fun onError(throwable: Throwable)
}
