package br.com.calnolio.payment.domain.enums

/** The types paid by QR code rather than by card. */
val instantPaymentArray = arrayOf(TransTypeEnum.INSTANT_PAYMENT, TransTypeEnum.PIX)

/** The types whose AIDs are filtered by application type when the extended AID table is used. */
val extendedAidArray = arrayOf(TransTypeEnum.CREDIT, TransTypeEnum.DEBIT, TransTypeEnum.UNDEFINED)

fun TransTypeEnum?.orUndefined() = this ?: TransTypeEnum.UNDEFINED
