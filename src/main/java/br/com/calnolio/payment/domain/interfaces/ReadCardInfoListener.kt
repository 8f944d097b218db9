package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result

interface ReadCardInfoListener {
    fun onCardInfo(cardInfo: CardInfo)
    fun onError(result: Result)
    fun onCardReading()
}
