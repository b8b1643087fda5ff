package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import utils.DeviceUtils;

/**
 * Merged "learn more" button of the "two" dialogs, chosen by its case: 7 (MovieTwoActivity's info
 * dialog) and 10 (SerieTwoActivity's premium dialog) close the dialog and open the help page.
 */
public class ActionClickListener implements View.OnClickListener {

    private static final String HELP_URL = "https://streaming-app.example/faq";

    private final int which;
    private final Activity host;
    private final Dialog dialog;

    public ActionClickListener(int which, Activity host, Dialog dialog) {
        this.which = which;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 7:
            case 10:
                dialog.dismiss();
                DeviceUtils.openUrl(host, Uri.parse(HELP_URL));
                break;
        }
    }
}
