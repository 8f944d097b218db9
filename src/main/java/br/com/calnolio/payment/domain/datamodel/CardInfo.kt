/*
 * Holds card details for a payment and lets Android pass them between components as a Parcelable.
 * writeToParcel and readFromParcel must handle the fields in the same order, with capture mode
 * stored as its enum ordinal or -1. CardInfoBuilder assembles instances field by field. CardData
 * holds raw fixed-width card fields with explicit lengths, cuts them to size through derived
 * properties, and converts them to CardInfo or CachedTransInfo.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable

data class CardInfo(
    var cardholderName: String? = null,
    var panLast4Digits: String? = null,
    var pan: String? = null,
    var expiryDate: String? = null,
    var transactionType: String? = null,
    var brand: String? = null,
    var captureMode: CaptureModeEnum? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardInfo> {
            override fun createFromParcel(parcel: Parcel): CardInfo = CardInfo(parcel)
            override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun builder() = CardInfoBuilder()
    }

    /**
     * Starts from the all-null defaults, then fills every field from the parcel; CREATOR uses it
     * to rebuild instances.
     */
    private constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardholderName)
        dest.writeString(panLast4Digits)
        dest.writeString(pan)
        dest.writeString(expiryDate)
        dest.writeString(transactionType)
        dest.writeString(brand)
        // -1 marks a missing capture mode
        dest.writeInt(captureMode?.ordinal?:-1)
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either method alone would
     * shift every later value.
     */
    fun readFromParcel(input: Parcel) {
        cardholderName = input.readString()
        panLast4Digits = input.readString()
        pan = input.readString()
        expiryDate = input.readString()
        transactionType = input.readString()
        brand = input.readString()
        CaptureModeEnum.values().let {
            val v = input.readInt()
            // Any value other than -1 indexes values() by ordinal, so a number outside 0..5 throws
            // instead of giving null.
            captureMode = if (v == -1) null else it[v]
        }
    }

    enum class CaptureModeEnum(val id: Int) {
        /**
         * id differs from ordinal: PICC has id 6 but ordinal 2. UNKNOWN has id -1 yet ordinal 5,
         * so it is parceled as 5, not as the missing marker.
         */
        MAG(0), ICC(3), PICC(6), PICC_MAG(5), QR_CODE(7), UNKNOWN(-1);
        companion object {
            /**
             * Searches by id, not ordinal; fromId(-1) gives UNKNOWN, while fromId(4) throws
             * NoSuchElementException.
             */
            fun fromId(id: Int): CaptureModeEnum = values().firstOrNull { it.id == id } ?: throw NoSuchElementException()
        }
    }

    class CardInfoBuilder {
        private var cardholderName: String? = null
        private var panLast4Digits: String? = null
        private var pan: String? = null
        private var expiryDate: String? = null
        private var transactionType: String? = null
        private var brand: String? = null
        private var captureMode: CaptureModeEnum? = null

        fun cardholderName(cardholderName: String) = apply { this.cardholderName = cardholderName }
        fun panLast4Digits(panLast4Digits: String) = apply { this.panLast4Digits = panLast4Digits }
        fun pan(pan: String) = apply { this.pan = pan }
        fun expiryDate(expiryDate: String) = apply { this.expiryDate = expiryDate }
        fun transactionType(transactionType: String) = apply { this.transactionType = transactionType }
        fun brand(brand: String) = apply { this.brand = brand }
        fun captureMode(captureMode: CaptureModeEnum) = apply { this.captureMode = captureMode }
        /**
         * Any setter not called leaves its field null in the built CardInfo.
         */
        fun build() = CardInfo(cardholderName, panLast4Digits, pan, expiryDate, transactionType, brand, captureMode)
        override fun toString() = "CardInfo.CardInfoBuilder(cardholderName=$cardholderName, panLast4Digits=$panLast4Digits, pan=$pan, expiryDate=$expiryDate, transactionType=$transactionType, brand=$brand, captureMode=$captureMode)"
    }

    data class CardData(
        var cardTypeId: Int,
        var track1Len: Int,
        var fullTrack1: String,
        var track2Len: Int,
        var fullTrack2: String,
        var track3Len: Int,
        var fullTrack3: String,
        var panLen: Int,
        var fullPan: String,
        var panSeqNumber: String,
        var fullLabel: String,
        var cardholderName: String,
        var expiryDate: String
    ) {
        /**
         * substring throws if panLen is larger than fullPan, unlike the track getters below.
         */
        val pan: String get() = fullPan.substring(0, panLen)
        val label: String get() = fullLabel.trimEnd()
        val cardholder: String get() = cardholderName.trimEnd()
        /**
         * take clamps to the string length: a 10-character fullTrack1 with track1Len 20 yields all
         * 10 characters.
         */
        val track1: String get() = fullTrack1.take(track1Len)
        val track2: String get() = fullTrack2.take(track2Len)
        val track3: String get() = fullTrack3.take(track3Len)

        /**
         * Fills only capture mode, PAN and expiry; an unknown cardTypeId makes fromId throw here.
         */
        fun toCardInfo(): CardInfo = CardInfo.builder()
            .captureMode(CaptureModeEnum.fromId(cardTypeId))
            .pan(pan)
            .expiryDate(expiryDate)
            .build()

        /**
         * Uses the card's own panSeqNumber as the sequence number.
         */
        fun toCachedTransInfo(aid: String): CachedTransInfo = CachedTransInfo(
            aid,
            pan,
            label,
            track2,
            expiryDate,
            cardholder,
            panSeqNumber
        )
        /**
         * Takes the sequence number from the caller, which may be null; currency code and CVM
         * results default to null.
         */
        fun toCachedTransInfo(aid: String, psn: String?, transCurrencyCode: String? = null, cvmResults: String? = null): CachedTransInfo = CachedTransInfo(
            aid,
            pan,
            label,
            track2,
            expiryDate,
            cardholder,
            psn,
            transCurrencyCode,
            cvmResults
        )
    }
}
