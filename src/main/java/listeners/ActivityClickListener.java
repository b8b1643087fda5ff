package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import utils.DeviceUtils;

import zero.film.lite.R;
import zero.film.lite.two.models.Items;
import zero.film.lite.two.models.Sources;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SupportActivity;

/**
 * Merged click listener of MovieTwoActivity, chosen by its case: 0 description (shows it whole or
 * folded), 1 cast (shows or hides the cast list), 2 flag (reports the movie through the support
 * form), 3 share, 5 back, 6 backdrop (info dialog), 7 favourite (adds or removes), 8 download
 * (opens the first download link), 9 watch (the interstitial when one is ready, which then goes on
 * to the streams; else the streams at once), 10 trailers.
 */
public class ActivityClickListener implements View.OnClickListener {

    private static final int FOLDED_LINES = 3;

    private final MovieTwoActivity host;
    private final int which;

    public ActivityClickListener(MovieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        Items item = host.item;
        switch (which) {
            case 0: {
                TextView description = host.textDescription;
                description.setMaxLines(description.getMaxLines() == FOLDED_LINES ? Integer.MAX_VALUE : FOLDED_LINES);
                break;
            }
            case 1:
                host.recyclerCast.setVisibility(host.recyclerCast.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 2: {
                Intent report = new Intent(host, SupportActivity.class);
                report.putExtra("message", host.getString(R.string.report) + " : " + item.getTitle() + " (id : " + item.getId() + ")");
                host.startActivity(report);
                break;
            }
            case 3: {
                // The share link carries the id's share code; an id that is not a number has none,
                // and the title is shared alone.
                String text = DeviceUtils.formatTitle(item.getTitle());
                try {
                    text += "\n\n" + host.getString(R.string.get_this_movie_here) + "\n" + host.getString(R.string.url_redirect) + DeviceUtils.encodeId(item.getId());
                } catch (NumberFormatException e) {
                    text += "\n\n" + (item.getDescription() == null ? "" : item.getDescription());
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                host.startActivity(Intent.createChooser(share, host.getString(R.string.app_name)));
                break;
            }
            case 5:
                host.onBackPressed();
                break;
            case 6:
                host.showInfoDialog();
                break;
            case 7:
                host.helper.toggleFavorite(item, added -> Toast.makeText(host, item.getTitle() + host.getString(added ? R.string.added_to_fav : R.string.remoded_to_fav), Toast.LENGTH_SHORT).show());
                break;
            case 8: {
                Items details = host.viewModel.movieDetails.getValue();
                String link = null;
                if (details != null && details.getSources() != null) {
                    for (Sources source : details.getSources()) {
                        if (source.getDownloadUrl() != null && !source.getDownloadUrl().isEmpty()) {
                            link = source.getDownloadUrl();
                            break;
                        }
                    }
                }
                if (link == null) {
                    Toast.makeText(host, R.string.no_source_available, Toast.LENGTH_SHORT).show();
                } else {
                    DeviceUtils.openUrl(host, Uri.parse(link));
                }
                break;
            }
            case 9:
                if (host.interstitialAd.isReady()) {
                    host.interstitialAd.showAd(host, null);
                } else {
                    host.fetchStreams(host.selectedLink, host.selectedLabel);
                }
                break;
            case 10:
                host.showTrailerDialog(item.getTitle());
                break;
        }
    }
}
