/*
 * Shows the Cast framework's expanded controller with a cast route button in its menu. After the
 * base onCreate has run, it recolors the seek bar and status text from a CastTheme built out of
 * the app's color resources.
 */
package zero.film.lite.cast;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import zero.film.lite.R;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The framework's menu setup runs first; the app menu is then inflated into the same Menu,
        // and its media_route_menu_item is wired up as the cast button.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the seek bar and status view returned by the framework
        // exist before they are tinted.
        applyThemeColors();
    }

    private void applyThemeColors() {
        CastTheme.CastThemeBuilder castThemeBuilder = new CastTheme.CastThemeBuilder()
                .setAccentColor(getResources().getColor(R.color.accentColor))
                .setThumbColor(getResources().getColor(R.color.white))
                .setStatusTextColor(getResources().getColor(R.color.textColor));
        CastTheme castTheme = castThemeBuilder.build();
        if (castTheme == null) {
            return;
        }
        // A color of 0 is treated as unset and leaves the framework's default for that element.
        // SRC_ATOP tints the drawable's pixels while keeping their alpha.
        if (castTheme.getAccentColor() != 0) {
            getSeekBar().getProgressDrawable().setColorFilter(castTheme.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        }
        if (castTheme.getThumbColor() != 0) {
            getSeekBar().getThumb().setColorFilter(castTheme.getThumbColor(), PorterDuff.Mode.SRC_ATOP);
        }
        if (castTheme.getStatusTextColor() != 0) {
            getStatusTextView().setTextColor(castTheme.getStatusTextColor());
        }
    }
}
