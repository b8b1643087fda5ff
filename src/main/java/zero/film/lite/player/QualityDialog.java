/*
 * Lets the user cap the video resolution of an ExoPlayer through an AlertDialog. showQualityDialog
 * reads the player's current tracks, turns each distinct video format into a VideoQualityOption,
 * falls back to four fixed resolutions when none are found, sorts the list with Auto on top and
 * shows the labels. A tap hands the matching option to applyQualitySelection, which rewrites the
 * DefaultTrackSelector parameters. Auto is marked by a height of -1 and removes the size limit
 * instead of setting one. showQualityDialogDelayed runs the same flow one second later.
 */
package zero.film.lite.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QualityDialog {

    private static final String TAG = "QualityDialog";

    /**
     * One entry of the quality list. Height, width and bitrate are all -1 for Auto, and the
     * bitrate may also be the format's unset value of -1, which applyQualitySelection then
     * ignores.
     */
    public static class VideoQualityOption {
        final String label;
        final int height;
        final int width;
        final int bitrate;

        public VideoQualityOption(String label, int height, int width, int bitrate) {
            this.label = label;
            this.height = height;
            this.width = width;
            this.bitrate = bitrate;
        }
    }

    /**
     * Orders options for the dialog: the Auto entry (height -1) goes before everything else, and
     * the rest run from tallest to shortest, e.g. 1080, 720, 480.
     */
    private static int compareOptionsByHeight(VideoQualityOption o1, VideoQualityOption o2) {
        if (o1.height == -1) return -1;  // Auto en premier
        if (o2.height == -1) return 1;
        // Tri par hauteur décroissante
        return Integer.compare(o2.height, o1.height);
    }

    private static void applyQualitySelection(Context context,
                                              DefaultTrackSelector trackSelector,
                                              VideoQualityOption selectedOption) {
        // Starts from the current parameters, so audio, text and other settings already in place
        // survive the change; a bitrate cap of an earlier choice is lifted.
        DefaultTrackSelector.Parameters.Builder parametersBuilder =
                trackSelector.getParameters().buildUpon().setMaxVideoBitrate(Integer.MAX_VALUE);

        // Auto is recognised by its height of -1 alone. Clearing the size limits, together with
        // the bitrate reset above, leaves the selector free to adapt.
        if (selectedOption.height == -1) {
            // Mode Auto - sélection automatique selon la bande passante
            parametersBuilder.clearVideoSizeConstraints()
                    .setForceHighestSupportedBitrate(false);

            Toast.makeText(context, "Qualité: Auto", Toast.LENGTH_SHORT).show();
        } else {
            // Qualité spécifique avec contraintes
            parametersBuilder.setMaxVideoSize(selectedOption.width, selectedOption.height);

            // Optionnel: fixer aussi le bitrate max pour être plus précis
            if (selectedOption.bitrate > 0) {
                // The cap equals the option's own bitrate, so for the 720p fallback option the
                // selector is held to 1280x720 and 2,500,000 bps.
                parametersBuilder.setMaxVideoBitrate(selectedOption.bitrate);
            }

            Toast.makeText(context, "Qualité: " + selectedOption.label, Toast.LENGTH_SHORT).show();
        }

        // Playback is unaffected until the built parameters are set here, after which the selector
        // re-evaluates its tracks.
        trackSelector.setParameters(parametersBuilder.build());
    }

    public static void showQualityDialog(
            Context context,
            ExoPlayer exoPlayer,
            DefaultTrackSelector trackSelector
    ) {
        // Vérifications de sécurité
        if (exoPlayer == null || trackSelector == null) {
            // Without both the player and the selector, the tracks can't be read and a choice
            // can't be applied, so the user only sees a toast.
            Toast.makeText(context, "Lecteur non disponible", Toast.LENGTH_SHORT).show();
            return;
        }

        // Obtenir les tracks actuels de la vidéo
        Tracks currentTracks = exoPlayer.getCurrentTracks();
        // Holds Auto plus one entry per distinct video format. After sorting, the dialog's row
        // positions index straight into this list.
        List<VideoQualityOption> qualityOptions = new ArrayList<>();

        // Ajouter l'option Auto en première position
        qualityOptions.add(new VideoQualityOption("Auto", -1, -1, -1));

        Log.d(TAG, "Nombre de groupes de pistes: " + currentTracks.getGroups().size());

        // Parcourir tous les groupes de pistes pour trouver les vidéos
        for (Iterator<Tracks.Group> it = currentTracks.getGroups().listIterator(); it.hasNext(); ) {
            Tracks.Group group = it.next();

            // Only video groups feed the list; audio and text groups are skipped.
            if (group.getType() == C.TRACK_TYPE_VIDEO) {
                TrackGroup trackGroup = group.getMediaTrackGroup();
                Log.d(TAG, "Groupe vidéo trouvé avec " + trackGroup.length + " formats");

                // Parcourir les formats dans ce groupe
                for (int j = 0; j < trackGroup.length; j++) {
                    Format format = trackGroup.getFormat(j);

                    // Vérifier que les dimensions sont valides
                    if (format.height > 0 && format.width > 0) {
                        String qualityLabel = getQualityLabel(format);

                        Log.d(TAG, "Format trouvé: " + qualityLabel +
                                " (" + format.width + "x" + format.height + ", " +
                                format.bitrate + " bps)");

                        // Éviter les doublons
                        boolean exists = false;
                        // A format counts as a duplicate when an earlier option has the same width
                        // and height and a bitrate within 100,000 bps. For example, 1280x720 at
                        // 2,500,000 and at 2,550,000 bps give one entry, while 2,500,000 and
                        // 3,000,000 give two, both labelled "720p (HD)". The Auto entry never
                        // matches because its height is -1.
                        for (VideoQualityOption option : qualityOptions) {
                            if (option.height == format.height &&
                                    option.width == format.width &&
                                    Math.abs(option.bitrate - format.bitrate) < 100000) { // Tolérance de 100kbps
                                exists = true;
                                break;
                            }
                        }

                        if (!exists) {
                            qualityOptions.add(new VideoQualityOption(
                                    qualityLabel,
                                    format.height,
                                    format.width,
                                    format.bitrate
                            ));
                        }
                    }
                }
            }
        }

        // Si aucune qualité n'est détectée via les tracks, ajouter des options par défaut
        if (qualityOptions.size() == 1) { // Seulement "Auto"
            // Reached when no video format with a positive width and height was found, for
            // instance when the current tracks are still empty. These fixed options then set caps
            // that the stream itself may not offer.
            Log.d(TAG, "Aucune qualité détectée, ajout d'options par défaut");

            // Ajouter des qualités communes
            qualityOptions.add(new VideoQualityOption("1080p (Full HD)", 1080, 1920, 5000000));
            qualityOptions.add(new VideoQualityOption("720p (HD)", 720, 1280, 2500000));
            qualityOptions.add(new VideoQualityOption("480p", 480, 854, 1200000));
            qualityOptions.add(new VideoQualityOption("360p", 360, 640, 800000));
        }

        Log.d(TAG, "Total des options de qualité: " + qualityOptions.size());

        // Afficher le dialog seulement s'il y a des options
        if (qualityOptions.size() > 1) {
            // Trier par qualité (hauteur décroissante), Auto en premier
            qualityOptions.sort(QualityDialog::compareOptionsByHeight);

            // The labels are built after sorting, so the click handler's index which points at the
            // same option in qualityOptions.
            String[] qualityLabels = new String[qualityOptions.size()];
            for (int i = 0; i < qualityOptions.size(); i++) {
                qualityLabels[i] = qualityOptions.get(i).label;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Sélectionner la qualité");

            builder.setItems(qualityLabels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoQualityOption selectedOption = qualityOptions.get(which);
                    applyQualitySelection(context, trackSelector, selectedOption);
                    dialog.dismiss();
                }
            });

            // A null listener on Annuler just closes the dialog and leaves the selector untouched.
            builder.setNegativeButton("Annuler", null);
            builder.show();
        } else {
            Toast.makeText(context, "Options de qualité non disponibles", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a height to the first threshold it reaches, so a label names a class rather than the
     * exact size: height 800 gives "720p (HD)", 1600 gives "2K (1600p)" and 200 gives "200p".
     */
    private static String getQualityLabel(Format format) {
        int height = format.height;

        if (height >= 2160) return "4K (" + format.height + "p)";
        if (height >= 1440) return "2K (" + format.height + "p)";
        if (height >= 1080) return "1080p (Full HD)";
        if (height >= 720) return "720p (HD)";
        if (height >= 480) return "480p";
        if (height >= 360) return "360p";
        if (height >= 240) return "240p";

        return format.height + "p";
    }

    // Affiche le dialogue de qualité après un délai d'une seconde
    public static void showQualityDialogDelayed(
            Context context,
            ExoPlayer exoPlayer,
            DefaultTrackSelector trackSelector
    ) {
        // The no-argument Handler posts to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread. The dialog then reads the tracks as
        // they stand a second later.
        new Handler().postDelayed(
                () -> showQualityDialog(context, exoPlayer, trackSelector),
                1000);
    }
}
