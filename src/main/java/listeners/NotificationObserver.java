/*
 * Switches the notification screen between three states: list, empty animation and error. A null
 * list means reading failed and shows the error layout. A non-null list is always handed to the
 * adapter, then the list or the empty animation is shown depending on its size.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import notifications.NotificationAdapter;
import zero.film.lite.notifications.NotificationEntity;

/**
 * Shows the notification list in the RecyclerView's adapter, the empty animation when there is
 * none, and the error layout when no list could be read.
 */
public class NotificationObserver implements Observer<List<NotificationEntity>> {

    private final RecyclerView recyclerView;
    private final ConstraintLayout errorLayout;
    private final LottieAnimationView emptyAnimation;
    private final Activity activity;

    public NotificationObserver(RecyclerView recyclerView, ConstraintLayout errorLayout,
                                LottieAnimationView emptyAnimation, Activity activity) {
        this.recyclerView = recyclerView;
        this.errorLayout = errorLayout;
        this.emptyAnimation = emptyAnimation;
        this.activity = activity;
    }

    @Override
    public void onChanged(List<NotificationEntity> notifications) {
        // Skips every view change once the activity is finishing, so a late update does not touch
        // a screen that is going away.
        if (activity.isFinishing()) {
            return;
        }
        // Null stands for a failed read: only the error layout stays visible, and the adapter
        // keeps its previous list.
        if (notifications == null) {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyAnimation.setVisibility(View.GONE);
            return;
        }
        // The RecyclerView must already hold a NotificationAdapter before the first update,
        // because the next line casts its adapter without checking.
        errorLayout.setVisibility(View.GONE);
        ((NotificationAdapter) recyclerView.getAdapter()).submitList(notifications);
        // An empty list still reaches the adapter first, so stale rows are cleared before the
        // animation covers the screen.
        if (notifications.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyAnimation.playAnimation();
        } else {
            // The animation is cancelled before it is hidden, so it does not keep playing out of
            // sight.
            emptyAnimation.cancelAnimation();
            emptyAnimation.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
