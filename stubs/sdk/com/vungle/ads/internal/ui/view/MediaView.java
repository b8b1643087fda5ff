// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). MediaView: the container a native ad's media would be shown in; it
// stays empty as no ad fills.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
