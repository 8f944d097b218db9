/*
 * Carries the five Long totals of the deprecated Emergency Aid report across a Parcel, each
 * defaulting to zero. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order, since the Parcel stores bare values with no names.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

@Deprecated("From now on the Emergency Aid term is forbidden. Use ReportQrCodeQuery instead.")
data class ReportEmergencyAidQuery(
    var totalApprovedBrand: Long = 0,
    var approvedValueBrand: Long = 0,
    var approvedTransactionsNumber: Long = 0,
    var cancelledValueBrand: Long = 0,
    var cancelledTransactionsNumber: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel. Adding or swapping a field on
     * one side only shifts every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(totalApprovedBrand)
        parcel.writeLong(approvedValueBrand)
        parcel.writeLong(approvedTransactionsNumber)
        parcel.writeLong(cancelledValueBrand)
        parcel.writeLong(cancelledTransactionsNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReportEmergencyAidQuery> {
        override fun createFromParcel(parcel: Parcel): ReportEmergencyAidQuery {
            return ReportEmergencyAidQuery(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportEmergencyAidQuery?> {
            return arrayOfNulls(size)
        }
    }
}
