/*
 * Copies the movie's title to the clipboard on a long press and shows the copied text in a short
 * toast.
 */
package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import utils.DeviceUtils;

import zero.film.lite.ui.activities.MovieTwoActivity;

/**
 * A long press on MovieTwoActivity's title copies the movie's title to the clipboard.
 */
public class TitleLongClickListener implements View.OnLongClickListener {

    private final MovieTwoActivity host;

    public TitleLongClickListener(MovieTwoActivity host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        // The title passes through DeviceUtils.formatTitle first, so the clipboard and the toast
        // both get the formatted form.
        String title = DeviceUtils.formatTitle(host.item.getTitle());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("title", title));
        Toast.makeText(host, title, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
