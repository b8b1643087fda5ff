package listeners;

import com.google.android.material.button.MaterialButtonToggleGroup;

import zero.film.lite.R;
import zero.film.lite.ui.activities.NotificationActivity;

/**
 * The filter buttons of the notification screen: "unread" shows unread notifications only, "all"
 * shows every one.
 */
public class NotificationToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    private final NotificationActivity activity;

    public NotificationToggleListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            activity.getViewModel().setUnreadOnly(checkedId == R.id.btn_filter_unread);
        }
    }
}
