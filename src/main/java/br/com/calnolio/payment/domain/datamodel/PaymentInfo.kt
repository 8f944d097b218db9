/*
 * Carries one card read to authorization as a read-only PaymentInfo, assembled with
 * PaymentInfoBuilder. PaymentProvider first sets the fields every entry mode shares (amount, type,
 * installments, PIN data), then the card fields of its entry mode.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.payment.domain.enums.TransTypeEnum

/**
 * What the card flow read and chose, handed to the online step for authorization. Tracks and
 * iccRelatedData (TLV hex) are null when the entry mode has none; pinBlock/ksn are set for an
 * online PIN.
 */
class PaymentInfo(
    val amount: String?,
    val cardEntryMode: CardInfo.CaptureModeEnum?,
    val transactionType: TransTypeEnum?,
    val cardPan: String?,
    val cardHolderName: String?,
    val cardExpireDate: String?,
    val cardSequenceNumber: String?,
    val installmentsCount: Int,
    val installmentsType: String?,
    val installmentsIsWithInterest: Boolean,
    val cardTrack1Data: String?,
    val cardTrack2Data: String?,
    val cardTrack3Data: String?,
    val iccRelatedData: String?,
    val isIccCard: Boolean,
    val pinBlock: String?,
    val ksn: String?,
    val authMethod: AuthMethodEnum?,
    val aid: String?,
    val cardAppLabel: String?
) {
    companion object {
        @JvmStatic
        fun builder() = PaymentInfoBuilder()
    }

    /**
     * Every setter returns the builder for chaining. Fields never set stay null, 0 or false, so a
     * magnetic-stripe read, for example, has no iccRelatedData.
     */
    class PaymentInfoBuilder {
        private var amount: String? = null
        private var cardEntryMode: CardInfo.CaptureModeEnum? = null
        private var transactionType: TransTypeEnum? = null
        private var cardPan: String? = null
        private var cardHolderName: String? = null
        private var cardExpireDate: String? = null
        private var cardSequenceNumber: String? = null
        /**
         * With no installment chosen this stays 0, which Installment treats like 1: a payment in
         * one go.
         */
        private var installmentsCount = 0
        private var installmentsType: String? = null
        private var installmentsIsWithInterest = false
        private var cardTrack1Data: String? = null
        private var cardTrack2Data: String? = null
        private var cardTrack3Data: String? = null
        private var iccRelatedData: String? = null
        /**
         * Stays false unless set. PaymentProvider sets it true for chip and contactless reads, and
         * from the parsed track for a swipe.
         */
        private var isIccCard = false
        private var pinBlock: String? = null
        private var ksn: String? = null
        private var authMethod: AuthMethodEnum? = null
        private var aid: String? = null
        private var cardAppLabel: String? = null

        /**
         * The amount is text, for example an amount of 1500 arrives as "1500".
         */
        fun amount(amount: String?) = apply { this.amount = amount }
        fun cardEntryMode(cardEntryMode: CardInfo.CaptureModeEnum?) = apply { this.cardEntryMode = cardEntryMode }
        fun transactionType(transactionType: TransTypeEnum?) = apply { this.transactionType = transactionType }
        fun cardPan(cardPan: String?) = apply { this.cardPan = cardPan }
        fun cardHolderName(cardHolderName: String?) = apply { this.cardHolderName = cardHolderName }
        fun cardExpireDate(cardExpireDate: String?) = apply { this.cardExpireDate = cardExpireDate }
        fun cardSequenceNumber(cardSequenceNumber: String?) = apply { this.cardSequenceNumber = cardSequenceNumber }
        fun installmentsCount(installmentsCount: Int) = apply { this.installmentsCount = installmentsCount }
        fun installmentsType(installmentsType: String?) = apply { this.installmentsType = installmentsType }
        fun installmentsIsWithInterest(withInterest: Boolean) = apply { this.installmentsIsWithInterest = withInterest }
        fun cardTrack1Data(track: String?) = apply { this.cardTrack1Data = track }
        fun cardTrack2Data(track: String?) = apply { this.cardTrack2Data = track }
        fun cardTrack3Data(track: String?) = apply { this.cardTrack3Data = track }
        /**
         * Chip data as TLV hex; only chip and contactless reads set it.
         */
        fun iccRelatedData(iccRelatedData: String?) = apply { this.iccRelatedData = iccRelatedData }
        fun isIccCard(isIccCard: Boolean) = apply { this.isIccCard = isIccCard }
        /**
         * The encrypted PIN and its ksn come from the device's PIN data and stay null without one.
         */
        fun pinBlock(pinBlock: String?) = apply { this.pinBlock = pinBlock }
        fun ksn(ksn: String?) = apply { this.ksn = ksn }
        fun authMethod(authMethod: AuthMethodEnum?) = apply { this.authMethod = authMethod }
        fun aid(aid: String?) = apply { this.aid = aid }
        fun cardAppLabel(cardAppLabel: String?) = apply { this.cardAppLabel = cardAppLabel }

        /**
         * build reads the builder's current values into a new object, so building twice gives two
         * separate PaymentInfo objects.
         */
        fun build() = PaymentInfo(
            amount, cardEntryMode, transactionType, cardPan, cardHolderName, cardExpireDate,
            cardSequenceNumber, installmentsCount, installmentsType, installmentsIsWithInterest,
            cardTrack1Data, cardTrack2Data, cardTrack3Data, iccRelatedData, isIccCard, pinBlock,
            ksn, authMethod, aid, cardAppLabel
        )
    }
}
