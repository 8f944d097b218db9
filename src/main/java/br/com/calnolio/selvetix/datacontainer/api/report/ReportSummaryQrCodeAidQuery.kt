/*
 * Holds one QR-code report line for a wallet provider, brand and transaction type, and moves it
 * across Android Parcels. writeToParcel writes seven values in declaration order. createFromParcel
 * reads them back in that same order, so both sides must change together.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

data class ReportSummaryQrCodeAidQuery(
    var walletProviderId: String = "",
    var walletProviderName: String = "",
    var brand: Int = 0,
    var transactionType: TransactionType,
    val approvedValue: Long = 0L,
    val approvedNumber: Long = 0L,
    val cancelledNumber: Long = 0L
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletProviderId)
        parcel.writeString(walletProviderName)
        parcel.writeInt(brand)
        // The enum travels by its name, so renaming a TransactionType constant breaks reading of
        // earlier parcels. On the read side, valueOf throws IllegalArgumentException for a name it
        // does not know.
        parcel.writeString(transactionType.name)
        parcel.writeLong(approvedValue)
        parcel.writeLong(approvedNumber)
        parcel.writeLong(cancelledNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReportSummaryQrCodeAidQuery> {
        override fun createFromParcel(parcel: Parcel): ReportSummaryQrCodeAidQuery {
            return ReportSummaryQrCodeAidQuery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    TransactionType.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportSummaryQrCodeAidQuery?> = arrayOfNulls(size)
    }
}
