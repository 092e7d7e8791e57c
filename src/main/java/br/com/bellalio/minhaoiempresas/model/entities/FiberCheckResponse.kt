/*
 * Holds the fiber check result that Gson reads from the deeplink and url fields, and lets it be
 * passed between Android components as a Parcelable. Either field may be null.
 */
package br.com.bellalio.minhaoiempresas.model.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FiberCheckResponse(@SerializedName("deeplink") val deeplink: String?, @SerializedName("url") val store: String?) : Parcelable {

	/**
	 * The write order must match the read order in createFromParcel: deeplink first, then store.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(deeplink)
		out.writeString(store)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<FiberCheckResponse> {
		override fun createFromParcel(parcel: Parcel): FiberCheckResponse {
			return FiberCheckResponse(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<FiberCheckResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FiberCheckResponse> = Creator()
	}
}
