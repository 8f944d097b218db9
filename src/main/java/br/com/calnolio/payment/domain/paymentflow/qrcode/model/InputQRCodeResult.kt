/*
 * Holds a QR code string and its transaction type, parceled by hand as two strings in a fixed
 * order.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.model

import android.os.Parcel
import android.os.Parcelable

import br.com.calnolio.payment.domain.enums.TransTypeEnum

import kotlinx.android.parcel.Parcelize

@Parcelize
data class InputQRCodeResult(
        var qrCode : String,
        var transTypeEnum: TransTypeEnum
) : Parcelable {

    // Written by hand: the @Parcelize compiler plugin is not run by this build.
    companion object {
        /**
         * Exposes CREATOR as a static field, where Android's parceling looks it up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<InputQRCodeResult> {
            override fun createFromParcel(parcel: Parcel) =
                InputQRCodeResult("", TransTypeEnum.UNDEFINED).apply { readFromParcel(parcel) }
            override fun newArray(size: Int): Array<InputQRCodeResult?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qrCode)
        // The enum travels as its name; readFromParcel must read the fields in this same order.
        parcel.writeString(transTypeEnum.name)
    }

    fun readFromParcel(parcel: Parcel) {
        qrCode = parcel.readString() ?: ""
        // A null name falls back to UNDEFINED, but an unknown name makes valueOf throw
        // IllegalArgumentException.
        transTypeEnum = TransTypeEnum.valueOf(parcel.readString() ?: TransTypeEnum.UNDEFINED.name)
    }
}
