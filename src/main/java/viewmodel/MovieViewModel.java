package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import zero.film.lite.two.models.Items;

/**
 * Holds the details of MovieTwoActivity's movie (getMovie) across configuration changes; the
 * screen observes movieDetails.
 */
public class MovieViewModel extends AndroidViewModel {

    public final MutableLiveData<Items> movieDetails = new MutableLiveData<>();

    public MovieViewModel(@NonNull Application application) {
        super(application);
    }
}
