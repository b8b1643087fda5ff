/*
 * Keeps SerieTwoActivity's seasons in one LiveData owned by the view model, so the list survives
 * activity recreation. Its value stays null until a list is posted.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import zero.film.lite.entity.Season;

/**
 * Holds SerieTwoActivity's seasons (getSeasons) across configuration changes.
 */
public class SerieViewModel extends AndroidViewModel {

    public final MutableLiveData<List<Season>> seasons = new MutableLiveData<>();

    public SerieViewModel(@NonNull Application application) {
        super(application);
    }
}
