package util;

import android.app.Activity;
import android.content.Intent;

import zero.film.lite.player.PlayerActivity;

/**
 * Opens the app's player for a stream of the "two" screens. The title shown is the item title,
 * followed by " - S<season> : <episode>" for an episode. The episode (or item) id keys the saved
 * position when it is a number.
 */
public final class PlaybackLauncher {

    private PlaybackLauncher() {
    }

    public static void launch(Activity activity, String url, String title, String type, String quality, String season, String episode, String episodeId) {
        Intent player = new Intent(activity, PlayerActivity.class);
        player.putExtra("url", url);
        player.putExtra("type", type);
        player.putExtra("titleCam", quality);
        player.putExtra("title", season == null || season.isEmpty() ? title : title + " - S" + season + " : " + episode);
        player.putExtra("posterId", numberOf(episodeId));
        player.putExtra("idd", numberOf(episodeId));
        player.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(player);
    }

    private static int numberOf(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
