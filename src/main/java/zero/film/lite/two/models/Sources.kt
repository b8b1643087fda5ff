/*
 * Holds one playable source for a title, filled by Gson from JSON keys such as server_id and
 * embed_url, and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same sequence: four strings, a subtitle
 * count, that many Subtitles records, then quality and type. Each subtitle goes through Subtitles'
 * own parcel methods, so any change to the Subtitles layout changes this format too.
 */
package zero.film.lite.two.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Sources(
    @SerializedName("server_id")
    var serverId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("embed_url")
    var embedUrl: String? = null,
    @SerializedName("download_url")
    var downloadUrl: String? = null,
    @SerializedName("subtitles")
    var subtitles: ArrayList<Subtitles> = arrayListOf(),
    @SerializedName("quality")
    var quality: String? = null,
    @SerializedName("type")
    var type: String? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serverId)
        dest.writeString(name)
        dest.writeString(embedUrl)
        dest.writeString(downloadUrl)
        // The count is written first so the reader knows how many subtitle records follow; with
        // two subtitles the parcel holds 2, then four strings, and only then quality.
        dest.writeInt(subtitles.size)
        subtitles.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(quality)
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Sources> {
        override fun createFromParcel(parcel: Parcel): Sources {
            val serverId = parcel.readString()
            val name = parcel.readString()
            val embedUrl = parcel.readString()
            val downloadUrl = parcel.readString()
            val subtitlesSize = parcel.readInt()
            // Capacity is preset to the count read back; an empty list writes 0 and reads back as
            // an empty list, never null.
            val subtitles = ArrayList<Subtitles>(subtitlesSize).apply {
                repeat(subtitlesSize) { add(Subtitles.createFromParcel(parcel)) }
            }
            val quality = parcel.readString()
            val type = parcel.readString()

            return Sources(
                serverId,
                name,
                embedUrl,
                downloadUrl,
                subtitles,
                quality,
                type
            )
        }

        override fun newArray(size: Int): Array<Sources?> {
            return arrayOfNulls(size)
        }
    }
}
