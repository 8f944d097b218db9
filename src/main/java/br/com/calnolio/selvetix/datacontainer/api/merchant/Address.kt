/*
 * Address is an immutable postal address that is made Parcelable by hand. writeToParcel writes the
 * seven strings in declaration order, and CREATOR reads them back in that same order, so the two
 * lists must change together.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

data class Address(val street: String
				   , val number: String
				   , val complement: String
				   , val neighborhood: String
				   , val zipCode: String
				   , val city: String
				   , val state: String) : Parcelable {
	/**
	 * Returns 0 because only plain strings are written and no file descriptors.
	 */
	override fun describeContents() = 0
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeString(street)
			writeString(number)
			writeString(complement)
			writeString(neighborhood)
			writeString(zipCode)
			writeString(city)
			writeString(state)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Address> {
			override fun createFromParcel(source: Parcel) = Address(
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString()
			)
			
			override fun newArray(size: Int) = arrayOfNulls<Address>(size)
		}
	}
}
