package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import listeners.RefreshListener;

import zero.film.lite.ui.activities.ActorActivity;

/**
 * Merged click listener of ActorActivity's error page, chosen by its case: 0 FAQ page, 1 and 2
 * try again (from the first page).
 */
public class ActorClickListener implements View.OnClickListener {

    private final ActorActivity host;
    private final int which;

    public ActorClickListener(ActorActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming-app.example/faq")));
                break;
            case 1:
            case 2:
                new RefreshListener(host, 27).onRefresh();
                break;
        }
    }
}
