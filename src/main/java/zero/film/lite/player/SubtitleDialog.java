/*
 * Lists the subtitle languages of a label-to-URL map in an AlertDialog, with a final row that
 * turns subtitles off. The choice is reported to an OnSubtitleSelectedListener.
 */
package zero.film.lite.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleDialog {

    public interface OnSubtitleSelectedListener {
        void onSubtitleSelected(String language, String subtitleUrl);
        void onSubtitlesDisabled();
    }

    /**
     * The last row is always the disable entry, so which equal to items.length - 1 means off. Any
     * other index is a map key whose URL is looked up again. With two languages, rows 0 and 1
     * select a language and row 2 disables.
     */
    private static void applySubtitleSelection(String[] items,
                                               OnSubtitleSelectedListener listener,
                                               LinkedHashMap<String, String> subtitles,
                                               DialogInterface dialog,
                                               int which) {
        if (which == items.length - 1) { // Option désactiver
            if (listener != null) {
                listener.onSubtitlesDisabled();
            }
        } else {
            String selectedLanguage = items[which];
            String subtitleUrl = subtitles.get(selectedLanguage);

            if (listener != null) {
                listener.onSubtitleSelected(selectedLanguage, subtitleUrl);
            }
        }
    }

    public static void show(Context context, LinkedHashMap<String, String> subtitles, OnSubtitleSelectedListener listener) {
        // Créer un tableau combiné avec les langues + "Désactiver"
        String[] items = new String[subtitles.size() + 1];

        // Keys are copied in the map's iteration order. An empty map still yields a one-row dialog
        // holding only the disable entry.
        int index = 0;
        for (Map.Entry<String, String> entry : subtitles.entrySet()) {
            items[index] = entry.getKey(); // La langue
            index++;
        }
        items[index] = "Désactiver les sous-titres";

        new AlertDialog.Builder(context)
                .setTitle("Sous-titres")
                .setItems(items, (dialog, which) -> applySubtitleSelection(items, listener, subtitles, dialog, which))
                .show();
    }
}
