package listeners;

import android.content.DialogInterface;

/**
 * Merged "cancel" button of the play error dialogs, chosen by its case: 1 (MovieTwoActivity) and
 * 2 (SerieTwoActivity) close the dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final int which;

    public CancelClickListener(int which) {
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        switch (which) {
            case 1:
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
