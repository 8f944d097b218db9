/*
 * CardBrand flattens its id, description and type into a Parcel as int, string, int, and CREATOR
 * must read the same types in the same order or every later field shifts.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

data class CardBrand(val id: Int
					 , val description: String
					 , val type: Int) : Parcelable {
	override fun describeContents() = 0
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeInt(id)
			writeString(description)
			writeInt(type)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CardBrand> {
			override fun createFromParcel(source: Parcel) = CardBrand(
					source.readInt(),
					source.readString(),
					source.readInt()
			)
			
			override fun newArray(size: Int) = arrayOfNulls<CardBrand>(size)
		}
	}
}
