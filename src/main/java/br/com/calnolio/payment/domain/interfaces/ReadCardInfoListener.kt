package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result

/**
 * Also told of the card's removal after the read.
 */
interface ReadCardInfoListener : InternalFlow.RemoveCardListener {
    fun onCardInfo(cardInfo: CardInfo)
    fun onError(result: Result)
    fun onCardReading()
}
