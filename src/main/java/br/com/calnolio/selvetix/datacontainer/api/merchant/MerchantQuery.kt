/*
 * Carries a merchant's identity, tax, contact, address and card-brand data between Android
 * components by flattening it into a Parcel. writeToParcel writes the fields in declaration order,
 * and the nested Creator reads them back in that same order, so the two must always change
 * together. The tax type is stored by its enum name, and the brand list is stored as a count
 * followed by each brand's fields.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

/**
 * Merchant data container representing all necessary merchant data.
 * @property stoneCode stone code id.
 * @property taxIdentificationNumber tax id.
 * @property currencyCode merchant currency code.
 */
data class MerchantQuery(
        val id: Long,
        val acquirerCode: String,
        val stoneCode: String,
        val sak: String,
        val displayName: String,
        val mcc: String,
        val taxIdentificationType: TaxIdentificationType,
        val taxIdentificationNumber: String,
        val currencyCode: String,
        val phoneNumber: String,
        val email: String,
        val shortName: String,
        val address: Address,
        val cardBrands: List<CardBrand> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(acquirerCode)
        parcel.writeString(stoneCode)
        parcel.writeString(sak)
        parcel.writeString(displayName)
        parcel.writeString(mcc)
        // Stored as the constant name. On read, valueOf throws IllegalArgumentException if the
        // name matches no TaxIdentificationType constant.
        parcel.writeString(taxIdentificationType.name)
        parcel.writeString(taxIdentificationNumber)
        parcel.writeString(currencyCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(shortName)
        // Nested parcelables are written inline, without class name or null markers
        address.writeToParcel(parcel, 0)
        // The count tells the reader how many brands to rebuild. An empty list writes just 0, and
        // two brands write 2 followed by both brands' fields.
        parcel.writeInt(cardBrands.size)
        for (brand in cardBrands) {
            brand.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MerchantQuery> {
        override fun createFromParcel(parcel: Parcel): MerchantQuery {
            // Arguments are read by position, so their order must match writeToParcel exactly. One
            // shifted read misassigns every later field.
            return MerchantQuery(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    TaxIdentificationType.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    Address.CREATOR.createFromParcel(parcel) as Address,
                    List(parcel.readInt()) { CardBrand.CREATOR.createFromParcel(parcel) as CardBrand }
            )
        }

        override fun newArray(size: Int): Array<MerchantQuery?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantQuery> = Creator()
    }
}
