package actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import storage.Prefs;
import zero.film.lite.ui.activities.HomeActivity;

/**
 * Merged click action chosen by its mode, taking its context from the clicked view. Mode 2 logs
 * out: the stored session is cleared and HomeActivity restarts as the only screen.
 */
public class ClickActionListener implements View.OnClickListener {

    private static final String[] SESSION_KEYS = {"ID_USER", "SALT_USER", "TOKEN_USER", "NAME_USER", "TYPE_USER",
            "USERN_USER", "IMAGE_USER", "NEW_SUBSCRIBE_ENABLED"};

    private final int mode;

    public ClickActionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 2:
                Context context = v.getContext();
                Prefs prefs = new Prefs(context);
                for (String key : SESSION_KEYS) {
                    prefs.putString(key, "");
                }
                prefs.putString("LOGGED", "FALSE");
                Intent home = new Intent(context, HomeActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(home);
                break;
        }
    }
}
