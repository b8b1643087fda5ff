package listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import zero.film.lite.ui.activities.Searching;

/**
 * Merged click listener of Searching, chosen by its case: 0 FAQ page, 1 and 2 try again (from the
 * first page), 3 request a title on the Telegram group (in a Telegram app when one is installed,
 * else on the web).
 */
public class FilterClickListener implements View.OnClickListener {

    private final Searching host;
    private final int which;

    public FilterClickListener(Searching host, int which) {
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
                new RefreshListener(host, 3).onRefresh();
                break;
            case 3:
                host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hasTelegram() ? "tg://resolve?domain=Example_Group" : "http://www.telegram.me/Example_Group")));
                break;
        }
    }

    private boolean hasTelegram() {
        for (String app : new String[]{"org.telegram.messenger", "org.thunderdog.challegram"}) {
            try {
                host.getPackageManager().getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: try the next client
            }
        }
        return false;
    }
}
