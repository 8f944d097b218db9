/*
 * Lets a Bitmap pass through a Parcel: writing delegates to the bitmap's own parceling and reading
 * rebuilds it with Bitmap.CREATOR, so both sides use one format.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper to be able to write [Bitmap] to a Parcel
 */
class BitmapWrapper() : Parcelable {

    /**
     * Unset after the no-argument constructor until assigned or read; any earlier access,
     * including describeContents, throws.
     */
    lateinit var bitmap : Bitmap

    constructor(bitmap: Bitmap) : this(){
        this.bitmap = bitmap
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bitmap.writeToParcel(parcel, flags)
    }

    override fun describeContents() = bitmap.describeContents()

    fun readFromParcel(source: Parcel) {
        bitmap = Bitmap.CREATOR.createFromParcel(source)
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<BitmapWrapper> {
        override fun createFromParcel(parcel: Parcel): BitmapWrapper = BitmapWrapper(parcel)

        override fun newArray(size: Int): Array<BitmapWrapper?> = arrayOfNulls(size)
    }
}
