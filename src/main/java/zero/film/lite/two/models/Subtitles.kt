/*
 * Holds a subtitle track's language and URL, mapped by Gson from JSON, and flattens them into a
 * Parcel as two strings with language first.
 */
package zero.film.lite.two.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Subtitles(
    @SerializedName("language")
    var language: String? = null,
    @SerializedName("url")
    var url: String? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Subtitles> {
        override fun createFromParcel(parcel: Parcel): Subtitles {
            // Kotlin evaluates arguments left to right, so the first string read becomes language,
            // matching the write order.
            return Subtitles(parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<Subtitles?> {
            return arrayOfNulls(size)
        }
    }
}
