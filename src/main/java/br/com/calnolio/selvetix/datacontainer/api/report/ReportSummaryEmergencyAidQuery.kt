/*
 * Carries three Long report totals across Android Parcels: an approved value, an approved count
 * and a cancelled count. writeToParcel and CREATOR.createFromParcel must agree on field order. All
 * three fields are written and read as Longs in the same sequence, so reordering either side
 * silently swaps values instead of failing.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

@Deprecated("From now on the Emergency Aid term is forbidden. Use ReportSummaryQrCodeQuery instead.")
data class ReportSummaryEmergencyAidQuery(
    val approvedValueFromEmergencyAid: Long = 0L,
    val approvedNumberFromEmergencyAid: Long = 0L,
    val cancelledNumberFromEmergencyAid: Long = 0L
) : Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(approvedValueFromEmergencyAid)
        parcel.writeLong(approvedNumberFromEmergencyAid)
        parcel.writeLong(cancelledNumberFromEmergencyAid)
    }

    companion object CREATOR : Parcelable.Creator<ReportSummaryEmergencyAidQuery> {
        override fun createFromParcel(parcel: Parcel): ReportSummaryEmergencyAidQuery {
            return ReportSummaryEmergencyAidQuery(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportSummaryEmergencyAidQuery?> = arrayOfNulls(size)
    }
}
