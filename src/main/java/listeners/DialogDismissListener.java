package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Merged "close" button of the "two" dialogs, chosen by its case: 2 (MovieTwoActivity's info
 * dialog) and 5 (SerieTwoActivity's premium dialog) close the dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    private final int which;

    public DialogDismissListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 2:
            case 5:
                dialog.dismiss();
                break;
        }
    }
}
