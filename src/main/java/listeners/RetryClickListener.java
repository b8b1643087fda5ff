package listeners;

import android.app.Activity;
import android.content.DialogInterface;

import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged "retry" button of the play error dialogs, chosen by its case: 0 asks MovieTwoActivity for
 * the same server and quality again, 1 asks SerieTwoActivity for the same episode and quality again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

    private final Activity host;
    private final String id;
    private final String quality;
    private final int which;

    public RetryClickListener(Activity host, String id, String quality, int which) {
        this.host = host;
        this.id = id;
        this.quality = quality;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        switch (which) {
            case 0:
                ((MovieTwoActivity) host).fetchStreams(id, quality);
                break;
            case 1:
                ((SerieTwoActivity) host).loadEpisodeStream(id, quality);
                break;
        }
    }
}
