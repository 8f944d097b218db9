/*
 * Holds the result of an online payment authorization and derives response fields from it. The
 * prepare step sets hostCommunicationStatus, authorizationResponseCode and byte55Len from
 * onlineResult, resultCode and issuerScripts. It runs when an object is built and again after the
 * object is read from a Parcel. Only issuerScripts, onlineResult and the four string fields are
 * written to a Parcel, and the derived fields are rebuilt when it is read. The nested builder
 * collects the inputs, and its build method passes them to the primary constructor.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class PaymentOnlineResult(
        var hostCommunicationStatus: Int? = null,
        var emitterType: Int = 0,
        var authorizationResponseCode: String? = null,
        var byte55Len: Int = 0,
        var issuerScripts: String = "",
        var rufLen: Int = 0,

        var onlineResult: OnlineResultEnum? = null,
        var resultCode: String? = null,
        var authorizationCode: String? = null,
        var cardPan: String? = null,
        var cardHolderName: String? = null
) : Parcelable {

    enum class OnlineResultEnum {
        APPROVED,
        DENIED,
        FAILED
    }

    /**
     * Runs prepare on every construction, so any value passed in for the three derived fields is
     * replaced by one computed from the inputs.
     */
    init {
        this.prepare()
    }

    /**
     * Returns null when resultCode is null, and throws NumberFormatException when resultCode is
     * not a plain integer string.
     */
    fun getResultCodeInt() = resultCode?.toInt()

    /**
     * Delegates to the default constructor, which runs prepare on empty values. readFromParcel
     * then overwrites the fields and runs prepare again on the real data.
     */
    constructor(parcel: Parcel) : this() {
        this.readFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in readFromParcel exactly. A null onlineResult is
     * written as -1.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(this.issuerScripts)
        dest?.writeInt(this.onlineResult?.ordinal ?: -1)
        dest?.writeString(this.resultCode)
        dest?.writeString(this.authorizationCode)
        dest?.writeString(this.cardPan)
        dest?.writeString(this.cardHolderName)
    }

    fun readFromParcel(parcel: Parcel) {
        this.issuerScripts = parcel.readString() ?: ""
        val onlineResultIndex = parcel.readInt()
        // The stored value is the ordinal used as an index into values(). Reordering or inserting
        // enum constants changes how existing parcelled data decodes.
        this.onlineResult = if (onlineResultIndex == -1) null else OnlineResultEnum.values()[onlineResultIndex]
        this.resultCode = parcel.readString()
        this.authorizationCode = parcel.readString()
        this.cardPan = parcel.readString()
        this.cardHolderName = parcel.readString()
        this.prepare()
    }

    private fun prepare() {
        //host communication status 0x00 -> APPROVED or DENIED
        //host communication status 0x01 -> other cases
        this.hostCommunicationStatus = when(this.onlineResult) {
            OnlineResultEnum.APPROVED,
            OnlineResultEnum.DENIED -> 0
            else -> 1
        }
        this.authorizationResponseCode = getAuthorizationResponseCode(this.onlineResult, this.resultCode)
        // Counts two characters as one byte, so an 8-character script gives 4. An odd length
        // rounds down, and an empty string gives 0.
        this.byte55Len = issuerScripts.length / 2
    }

    /**
     * For example, DENIED with "1007" gives "01" and DENIED with "9111" gives "Z3". DENIED with
     * any other code gives "05". FAILED or null gives "05" whatever resultCode is.
     */
    private fun getAuthorizationResponseCode(onlineResult: OnlineResultEnum?, resultCode: String?): String {
        return when (onlineResult) {
            OnlineResultEnum.APPROVED -> "00"
            OnlineResultEnum.DENIED -> {
                when (resultCode) {
                    "1007" -> "01"
                    "9111" -> "Z3"
                    else -> "05"
                }
            }
            else -> "05"
        }
    }

    data class PaymentOnlineResultBuilder(
            var issuerScripts: String? = null,

            var onlineResult: OnlineResultEnum? = null,
            var resultCode: String? = null,
            var authorizationCode: String? = null,
            var cardPan: String? = null,
            var cardHolderName: String? = null
    ) {

        fun issuerScripts(issuerScripts: String?): PaymentOnlineResultBuilder {
            this.issuerScripts = issuerScripts
            return this
        }


        fun onlineResult(onlineResult: OnlineResultEnum?): PaymentOnlineResultBuilder {
            this.onlineResult = onlineResult
            return this
        }

        fun resultCode(resultCode: String?): PaymentOnlineResultBuilder {
            this.resultCode = resultCode
            return this
        }

        fun authorizationCode(authorizationCode: String?): PaymentOnlineResultBuilder {
            this.authorizationCode = authorizationCode
            return this
        }

        fun cardPan(cardPan: String?): PaymentOnlineResultBuilder {
            this.cardPan = cardPan
            return this
        }

        fun cardHolderName(cardHolderName: String?): PaymentOnlineResultBuilder {
            this.cardHolderName = cardHolderName
            return this
        }

        /**
         * A null issuerScripts becomes an empty string, which makes byte55Len 0.
         */
        fun build() =
                PaymentOnlineResult(
                        issuerScripts = this.issuerScripts ?: "",
                        onlineResult = this.onlineResult,
                        resultCode = this.resultCode,
                        authorizationCode = this.authorizationCode,
                        cardPan = this.cardPan,
                        cardHolderName = this.cardHolderName
                )

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOnlineResult> = object : Parcelable.Creator<PaymentOnlineResult> {
            override fun createFromParcel(source: Parcel): PaymentOnlineResult = PaymentOnlineResult(source)
            override fun newArray(size: Int): Array<PaymentOnlineResult?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun builder() = PaymentOnlineResultBuilder()
    }
}
