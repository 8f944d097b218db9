package br.com.calnolio.payment.domain.interfaces

/**
 * Told by detectCardRemoval once no card is left in the reader, besides the removal prompts.
 */
interface RemoveCardListener : InternalFlow.RemoveCardListener {
    fun noCardInserted()
    fun onError(throwable: Throwable)
}
