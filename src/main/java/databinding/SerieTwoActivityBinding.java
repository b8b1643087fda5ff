/*
 * Holds the series screen's root and its seasons and episodes lists, each found by id once when
 * inflate builds the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import zero.film.lite.R;

/**
 * View binding of SerieTwoActivity's layout (activity_serie_two): the root and the seasons and
 * episodes lists.
 */
public final class SerieTwoActivityBinding {

    public final RelativeLayout root;
    public final RecyclerView seasonsView;
    public final RecyclerView episodesView;

    private SerieTwoActivityBinding(RelativeLayout root) {
        this.root = root;
        this.seasonsView = root.findViewById(R.id.season_recycler);
        this.episodesView = root.findViewById(R.id.episodes_recycler);
    }

    /**
     * Inflates without a parent, so the caller must set root as the content view; the layout's
     * root must be a RelativeLayout for the cast.
     */
    public static SerieTwoActivityBinding inflate(LayoutInflater inflater) {
        return new SerieTwoActivityBinding((RelativeLayout) inflater.inflate(R.layout.activity_serie_two, null, false));
    }
}
