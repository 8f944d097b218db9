/*
 * Carries one QR code report row, keyed by wallet provider, brand and transaction type, across a
 * Parcel. writeToParcel writes nine values, and CREATOR.createFromParcel reads them back in the
 * same order and passes them to the constructor by position.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

/**
 * Only transactionType has no default, so every construction must supply it.
 */
data class ReportQrCodeQuery(
        var walletProviderId: String = "",
        var walletProviderName: String = "",
        var brand: Int = 0,
        var transactionType: TransactionType,
        var totalApproved: Long = 0,
        var approvedValue: Long = 0,
        var approvedTransactionsNumber: Long = 0,
        var cancelledValue: Long = 0,
        var cancelledTransactionsNumber: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletProviderId)
        parcel.writeString(walletProviderName)
        parcel.writeInt(brand)
        // The enum is sent as its name and rebuilt with valueOf, which throws
        // IllegalArgumentException if the reading side has no constant with that name.
        parcel.writeString(transactionType.name)
        parcel.writeLong(totalApproved)
        parcel.writeLong(approvedValue)
        parcel.writeLong(approvedTransactionsNumber)
        parcel.writeLong(cancelledValue)
        parcel.writeLong(cancelledTransactionsNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReportQrCodeQuery> {
        override fun createFromParcel(parcel: Parcel): ReportQrCodeQuery {
            // Each !! throws NullPointerException when readString returns null.
            return ReportQrCodeQuery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    TransactionType.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportQrCodeQuery?> {
            return arrayOfNulls(size)
        }
    }
}
