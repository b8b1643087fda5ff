package zero.film.lite.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.HashMap;

@UnstableApi
public class SubtitleHelper {

    // Types de formats de sous-titres supportés
    public enum SubtitleFormat {
        VTT("text/vtt"),
        SRT("application/x-subrip"),
        ASS("text/x-ssa");

        private final String mimeType;

        SubtitleFormat(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }

        /**
         * Matching is on the end of the whole string, so a URL with a query or fragment after the
         * extension, such as "a.srt?x=1", falls back to VTT. A null url throws.
         */
        public static SubtitleFormat fromUrl(String url) {
            if (url.toLowerCase().endsWith(".vtt")) {
                return VTT;
            } else if (url.toLowerCase().endsWith(".srt")) {
                return SRT;
            } else if (url.toLowerCase().endsWith(".ass") ||
                    url.toLowerCase().endsWith(".ssa")) {
                return ASS;
            } else {
                // Format par défaut
                return VTT;
            }
        }
    }

    /**
     * Crée une source de sous-titres depuis une URL
     * @param context Contexte de l'application
     * @param subtitleUrl URL du fichier de sous-titres
     * @param format Format des sous-titres
     * @param language Code de langue (ex: "en", "fr", "es")
     * @return MediaSource pour les sous-titres
     */
    public static MediaSource createSubtitleSource(
            Context context,
            String subtitleUrl,
            SubtitleFormat format,
            String language) {

        Uri subtitleUri = Uri.parse(subtitleUrl);

        // SELECTION_FLAG_DEFAULT marks the track as default, which lets the selector choose it
        // even without a preferred language match.
        MediaItem.SubtitleConfiguration subtitleConfig =
                new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                        .setMimeType(format.getMimeType())
                        .setLanguage(language)
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build();

        // C.TIME_UNSET leaves the duration unknown. DefaultDataSource picks its reader from the
        // URI scheme, so http(s), file, content and asset URIs are all read.
        return new SingleSampleMediaSource.Factory(
                new DefaultDataSource.Factory(context))
                .createMediaSource(subtitleConfig, C.TIME_UNSET);
    }

    /**
     * Crée une source de sous-titres; les headers HTTP ne sont pas appliqués
     * @param context Contexte de l'application
     * @param subtitleUrl URL du fichier de sous-titres
     * @param format Format des sous-titres
     * @param language Code de langue
     * @param headers Headers HTTP (non utilisés)
     * @return MediaSource pour les sous-titres
     */
    public static MediaSource createSubtitleSourceWithHeaders(
            Context context,
            String subtitleUrl,
            SubtitleFormat format,
            String language,
            HashMap<String, String> headers) {

        Uri subtitleUri = Uri.parse(subtitleUrl);

        MediaItem.SubtitleConfiguration subtitleConfig =
                new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                        .setMimeType(format.getMimeType())
                        .setLanguage(language)
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build();

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);

        return new SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(subtitleConfig, C.TIME_UNSET);
    }

    /**
     * Sélectionne une piste de sous-titres spécifique par langue
     * @param trackSelector Le TrackSelector du lecteur
     * @param languageCode Code de langue (ex: "fr", "en")
     */
    public static void selectSubtitleLanguage(DefaultTrackSelector trackSelector, String languageCode) {
        if (trackSelector == null) return;

        DefaultTrackSelector.Parameters params = trackSelector.getParameters();

        // Re-enabling the text renderer undoes an earlier disableSubtitles. Setting only the
        // language would leave subtitles off.
        trackSelector.setParameters(
                params.buildUpon()
                        .setPreferredTextLanguage(languageCode)
                        .setRendererDisabled(C.TRACK_TYPE_TEXT, false)
                        .build()
        );
    }

    /**
     * Désactive tous les sous-titres
     * @param trackSelector Le TrackSelector du lecteur
     */
    public static void disableSubtitles(DefaultTrackSelector trackSelector) {
        if (trackSelector == null) return;

        DefaultTrackSelector.Parameters params = trackSelector.getParameters();

        // Only the renderer is disabled. The preferred text language is left as it was.
        trackSelector.setParameters(
                params.buildUpon()
                        .setRendererDisabled(C.TRACK_TYPE_TEXT, true)
                        .build()
        );
    }

    /**
     * Active les sous-titres avec le français comme langue préférée
     * @param trackSelector Le TrackSelector du lecteur
     */
    public static void enableSubtitles(DefaultTrackSelector trackSelector) {
        if (trackSelector == null) return;

        DefaultTrackSelector.Parameters params = trackSelector.getParameters();

        // Forces "fr" regardless of which language was preferred before.
        trackSelector.setParameters(
                params.buildUpon()
                        .setPreferredTextLanguage("fr")
                        .setRendererDisabled(C.TRACK_TYPE_TEXT, false)
                        .build()
        );
    }

    /**
     * Obtient le nom de la langue à partir du code
     * @param languageCode Code de langue (ex: "en", "fr")
     * @return Nom de la langue (ex: "English", "Français")
     */
    public static String getLanguageName(String languageCode) {
        // Codes outside the five listed come back upper-cased, so "pt" gives "PT". A null code
        // throws.
        switch (languageCode.toLowerCase()) {
            case "en": return "English";
            case "fr": return "Français";
            case "es": return "Español";
            case "de": return "Deutsch";
            case "it": return "Italiano";
            default: return languageCode.toUpperCase();
        }
    }

    /**
     * Obtient le code de langue à partir du nom anglais
     * @param languageName Nom de la langue (ex: "English", "French")
     * @return Code de langue (ex: "en", "fr")
     */
    public static String getLanguageCode(String languageName) {
        switch (languageName.toLowerCase()) {
            case "english": return "en";
            case "french": return "fr";
            case "spanish": return "es";
            case "german": return "de";
            case "italian": return "it";
            // Unknown names become their first two letters in lower case, so "Portuguese" gives
            // "po". Names shorter than two characters throw StringIndexOutOfBoundsException.
            default: return languageName.toLowerCase().substring(0, 2);
        }
    }
}
