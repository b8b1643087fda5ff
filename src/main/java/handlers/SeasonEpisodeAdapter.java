/*
 * Drives both lists of the series screen from one adapter class: which picks the host list
 * (episodes or seasons), the row layout and the tap action. The rows share state on the host:
 * selectSeason refills host.episodeList and sets selectedSeasonIndex, season rows highlight that
 * index, and episode rows mark host.currentEpisode. selectSeason then refreshes both adapters, so
 * host.seasonAdapter and host.episodeAdapter must exist before it runs.
 */
package handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zero.film.lite.R;
import zero.film.lite.entity.Episode;
import zero.film.lite.entity.Season;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged list adapter of SerieTwoActivity, chosen by its case: 0 the episodes of the selected
 * season (host.episodeList; a tap opens the episode's players, or the premium dialog in review
 * mode outside update mode "TWO"), 1 the seasons (host.seasonList; a tap selects the season).
 */
public class SeasonEpisodeAdapter extends RecyclerView.Adapter<SeasonEpisodeAdapter.RowHolder> {

    private final SerieTwoActivity host;
    private final int which;

    public SeasonEpisodeAdapter(SerieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final View pointView;

        RowHolder(View view, int titleId, int pointId) {
            super(view);
            titleText = view.findViewById(titleId);
            // Season rows pass 0 and get no marker view, so pointView is only read by the episode
            // case.
            pointView = pointId == 0 ? null : view.findViewById(pointId);
        }
    }

    /**
     * Shows the season at index: its title, and its episodes in the episodes list.
     */
    public static void selectSeason(SerieTwoActivity host, int index) {
        // index must be a valid position in host.seasonList, else get throws.
        Season season = (Season) host.seasonList.get(index);
        host.selectedSeasonIndex = index;
        host.seasonTitleText.setText(season.getTitle());
        host.episodeList.clear();
        // A season whose episode list is null shows an empty episodes list.
        if (season.getEpisodes() != null) {
            host.episodeList.addAll(season.getEpisodes());
        }
        // The season list is refreshed too, so the highlight moves to the new selectedSeasonIndex.
        host.seasonAdapter.notifyDataSetChanged();
        host.episodeAdapter.notifyDataSetChanged();
    }

    private List rows() {
        switch (which) {
            case 0:
                return host.episodeList;
            case 1:
                return host.seasonList;
            default:
                // Only cases 0 and 1 have a list; getItemCount throws for any other value.
                throw new IllegalStateException("No list " + which);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (which) {
            case 0:
                return new RowHolder(inflater.inflate(R.layout.item_episode, parent, false), R.id.text_view_item_episode_title, R.id.text_view_item_episode_point);
            default:
                return new RowHolder(inflater.inflate(R.layout.item_season, parent, false), R.id.text_view_item_season, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        switch (which) {
            case 0: {
                Episode episode = (Episode) host.episodeList.get(position);
                holder.titleText.setText(episode.getTitle());
                // The marker compares by reference, so only the very Episode object stored as
                // current is marked.
                holder.pointView.setVisibility(episode == host.currentEpisode ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    // The position is read again at tap time because rows may have moved since
                    // binding; NO_POSITION means the row is gone.
                    int at = holder.getBindingAdapterPosition();
                    if (at == RecyclerView.NO_POSITION) {
                        return;
                    }
                    host.currentEpisode = (Episode) host.episodeList.get(at);
                    // Rebinds all episode rows so the marker moves to the tapped episode before
                    // the dialog or sheet opens.
                    notifyDataSetChanged();
                    // With an active session whose mode is anything but "TWO", the premium dialog
                    // replaces the player sheet.
                    if (host.userSession.isActive() && !host.userSession.getMode().equals("TWO")) {
                        host.showPremiumDialog();
                    } else {
                        host.showPlayerSheet(String.valueOf(host.currentEpisode.getId()), "play");
                    }
                });
                break;
            }
            case 1: {
                Season season = (Season) host.seasonList.get(position);
                holder.titleText.setText(season.getTitle());
                holder.itemView.setSelected(position == host.selectedSeasonIndex);
                holder.itemView.setOnClickListener(v -> {
                    int at = holder.getBindingAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        selectSeason(host, at);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }
}
