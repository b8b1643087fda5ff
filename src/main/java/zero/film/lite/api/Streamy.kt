/*
 * Holds a JSON response that Gson fills by the SerializedName keys; every field is nullable with a
 * null default, so a missing key stays null, and @Keep keeps the class from being shrunk or
 * renamed.
 */
package zero.film.lite.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Streamy(
  @SerializedName("success") var success: Boolean? = null,
  @SerializedName("videoUrl") var videoUrl: String? = null,
  @SerializedName("proxifiedUrl") var proxifiedUrl: String? = null,
  @SerializedName("source") var source: String? = null,
  @SerializedName("timestamp") var timestamp: String? = null,
  @SerializedName("note") var note: String? = null,
)
