/*
 * Carries per-wallet report totals across process boundaries as a Parcelable, flattening two
 * strings and five longs in field order.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

data class ReportWalletQuery(
    var walletProviderId: String = "",
    var walletProviderName: String = "",
    var totalApproved: Long = 0,
    var approvedValue: Long = 0,
    var approvedTransactionsNumber: Long = 0,
    var cancelledValue: Long = 0,
    var cancelledTransactionsNumber: Long = 0
) : Parcelable {

    /**
     * No file descriptors are written, so no special content flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletProviderId)
        parcel.writeString(walletProviderName)
        parcel.writeLong(totalApproved)
        parcel.writeLong(approvedValue)
        parcel.writeLong(approvedTransactionsNumber)
        parcel.writeLong(cancelledValue)
        parcel.writeLong(cancelledTransactionsNumber)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads of the longs
     * would silently swap their values, since all five share one type.
     */
    companion object CREATOR : Parcelable.Creator<ReportWalletQuery> {
        override fun createFromParcel(parcel: Parcel): ReportWalletQuery {
            return ReportWalletQuery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        /**
         * Builds a sized array for Parcelable arrays, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<ReportWalletQuery?> = arrayOfNulls(size)
    }
}
