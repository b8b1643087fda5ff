package handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.PlaybackLauncher;

import zero.film.lite.R;
import zero.film.lite.entity.Source;
import zero.film.lite.ui.activities.SerieTwoActivity;
import zero.film.lite.ui.activities.YoutubeActivity;

/**
 * Merged click listener of SerieTwoActivity, chosen by its case: 0 cast (shows or hides the cast
 * list), 1 trailer (YouTube links in YoutubeActivity, others in the player), 2 summary (shows or
 * hides the overview), 3 rating (shows or hides the TMDB details), 4 episodes (shows or hides the
 * episodes), 5 back.
 */
public class ClickListener implements View.OnClickListener {

    private final SerieTwoActivity host;
    private final int which;

    public ClickListener(SerieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    private static void toggle(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                toggle(host.castRecycler);
                break;
            case 1: {
                Source trailer = host.currentItem.getTrailer();
                if (trailer == null || trailer.getUrl() == null || trailer.getUrl().isEmpty()) {
                    Toast.makeText(host, R.string.no_trailer, Toast.LENGTH_SHORT).show();
                } else if (trailer.getUrl().contains("youtu")) {
                    Intent youtube = new Intent(host, YoutubeActivity.class);
                    youtube.putExtra("url", trailer.getUrl());
                    host.startActivity(youtube);
                } else {
                    PlaybackLauncher.launch(host, trailer.getUrl(), host.currentItem.getTitle(), "tv", "", "", "", "");
                }
                break;
            }
            case 2:
                toggle(host.overviewContainer);
                break;
            case 3:
                toggle(host.episodeInfoContainer);
                break;
            case 4:
                toggle(host.binding.episodesView);
                break;
            case 5:
                host.onBackPressed();
                break;
        }
    }
}
