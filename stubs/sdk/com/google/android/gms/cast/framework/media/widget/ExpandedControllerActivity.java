// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). ExpandedControllerActivity: the base of the app's expanded
// controller, holding only what the app uses: a plain layout with a toolbar for its options menu,
// the status text and the seek bar.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ExpandedControllerActivity extends AppCompatActivity {
    private TextView statusTextView;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getSupportActionBar() == null) {
            Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setSupportActionBar(toolbar);
        }
        statusTextView = new TextView(this);
        seekBar = new SeekBar(this);
        root.addView(statusTextView);
        root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getStatusTextView() {
        return statusTextView;
    }
}
