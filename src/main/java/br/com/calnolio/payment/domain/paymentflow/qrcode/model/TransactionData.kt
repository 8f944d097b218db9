/*
 * Holds a transaction type, card number and cardholder name, parceled by hand as three strings;
 * the CREATOR fills a default-constructed instance.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.model

import android.os.Parcel
import android.os.Parcelable

import br.com.calnolio.payment.domain.enums.TransTypeEnum

import kotlinx.android.parcel.Parcelize

@Parcelize
class TransactionData(
        var transTypeEnum : TransTypeEnum = TransTypeEnum.UNDEFINED,
        var pan: String = "",
        var cardHolderName: String = ""): Parcelable {

    // Written by hand: the @Parcelize compiler plugin is not run by this build.
    companion object {
        /**
         * Static field so Android's parceling can find the creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransactionData> {
            override fun createFromParcel(parcel: Parcel) = TransactionData().apply { readFromParcel(parcel) }
            override fun newArray(size: Int): Array<TransactionData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order is type, pan, holder name; readFromParcel reads in the same order, so reordering
        // one side alone shifts every field.
        parcel.writeString(transTypeEnum.name)
        parcel.writeString(pan)
        parcel.writeString(cardHolderName)
    }

    fun readFromParcel(parcel: Parcel) {
        // A null type name becomes UNDEFINED and null strings become empty; an unrecognized name
        // throws from valueOf.
        transTypeEnum = TransTypeEnum.valueOf(parcel.readString() ?: TransTypeEnum.UNDEFINED.name)
        pan = parcel.readString() ?: ""
        cardHolderName = parcel.readString() ?: ""
    }
}
