/*
 * Shows a single-choice AlertDialog of six fixed playback speeds and pre-checks the entry that
 * matches the current speed. The tapped speed is passed to an OnSpeedSelectedListener before the
 * dialog closes.
 */
package zero.film.lite.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeedDialog {

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }

    /**
     * Resolves the tapped row through its label. speedLabels and speedMap share insertion order,
     * so which 4 gives "1.5x" and 1.5f. The listener may be null, in which case the dialog simply
     * closes.
     */
    private static void applySpeedSelection(String[] speedLabels,
                                            LinkedHashMap<String, Float> speedMap,
                                            OnSpeedSelectedListener listener,
                                            DialogInterface dialog, int which) {
        String selectedLabel = speedLabels[which];
        float selectedSpeed = speedMap.get(selectedLabel);

        if (listener != null) {
            listener.onSpeedSelected(selectedSpeed);
        }

        dialog.dismiss();
    }

    private static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void show(Context context, float currentSpeed, OnSpeedSelectedListener listener) {
        LinkedHashMap<String, Float> speedMap = new LinkedHashMap<>();
        speedMap.put("0.5x", 0.5f);
        speedMap.put("0.75x", 0.75f);
        speedMap.put("Normal (1x)", 1.0f);
        speedMap.put("1.25x", 1.25f);
        speedMap.put("1.5x", 1.5f);
        speedMap.put("2x", 2.0f);

        // Trouver l'index de la vitesse actuelle pour la présélectionner
        String[] speedLabels = speedMap.keySet().toArray(new String[0]);
        // Index 2 is "Normal (1x)" in the insertion order above. It is used when currentSpeed
        // matches none of the six values, e.g. 1.1f.
        int checkedItem = 2; // Par défaut "Normal (1x)" si trouve pas

        int index = 0;
        for (Map.Entry<String, Float> entry : speedMap.entrySet()) {
            // Compares within 0.01 so that small float differences still match: 1.249f selects
            // "1.25x".
            if (Math.abs(entry.getValue() - currentSpeed) < 0.01f) {
                checkedItem = index;
                break;
            }
            index++;
        }

        new AlertDialog.Builder(context)
                .setTitle("Vitesse de lecture")
                .setSingleChoiceItems(
                        speedLabels,
                        checkedItem,
                        (dialog, which) -> applySpeedSelection(speedLabels, speedMap, listener, dialog, which)
                )
                .setNegativeButton("Annuler", (dialog, which) -> closeDialog(dialog, which))
                .show();
    }
}
