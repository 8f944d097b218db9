/*
 * Carries two Long QR-code totals across Android Parcels: an approved value and an approved count.
 * writeToParcel and createFromParcel use the same two-Long order, so adding a field means
 * extending both.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

data class ReportSummaryWalletQuery(
    val approvedValueFromQrCode: Long = 0L,
    val approvedNumberFromQrCode: Long = 0L,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(approvedValueFromQrCode)
        parcel.writeLong(approvedNumberFromQrCode)
    }

    companion object CREATOR : Parcelable.Creator<ReportSummaryWalletQuery> {
        override fun createFromParcel(parcel: Parcel): ReportSummaryWalletQuery {
            return ReportSummaryWalletQuery(
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportSummaryWalletQuery?> = arrayOfNulls(size)
    }
}
