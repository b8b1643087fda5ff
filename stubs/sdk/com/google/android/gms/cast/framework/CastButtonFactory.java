// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). CastButtonFactory: gives a media route button or menu item the route
// selector for the app's receiver, so it shows when a matching device is on the network (none
// is here, so it stays hidden, as on a network without Cast devices).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        MediaRouteSelector selector = selectorFor(context);
        if (mediaRouteButton != null && selector != null) {
            mediaRouteButton.setRouteSelector(selector);
        }
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        Object provider = MenuItemCompat.getActionProvider(item);
        if (!(provider instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("menu item with ID " + menuResourceId
                    + " doesn't have a MediaRouteActionProvider.");
        }
        MediaRouteSelector selector = selectorFor(context);
        if (selector != null) {
            ((MediaRouteActionProvider) provider).setRouteSelector(selector);
        }
        return item;
    }

    /** Null when the Cast context can't be set up (no OptionsProvider), leaving the button as it is. */
    private static MediaRouteSelector selectorFor(Context context) {
        try {
            return CastContext.getSharedInstance(context).getMergedSelector();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
