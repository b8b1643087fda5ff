/*
 * Builds view models for a ViewModelProvider by reflection. For case 0 it finds the requested
 * class's constructor that takes an Application and calls it with the stored application. Any
 * other case, a class without that constructor, or a constructor that fails ends in an
 * IllegalArgumentException, with the reflective failure kept as its cause.
 */
package adapters;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

/**
 * Merged view-model factory, chosen by its case: 0 builds a view model that takes the
 * application (MovieViewModel, SerieViewModel).
 */
public class AppViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final int which;

    public AppViewModelFactory(Application application, int which) {
        this.application = application;
        this.which = which;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        switch (which) {
            case 0:
                try {
                    // getConstructor only finds public constructors, so a view model whose
                    // Application constructor is not public lands in the catch below.
                    return modelClass.getConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalArgumentException("Cannot create " + modelClass.getName(), e);
                }
            default:
                throw new IllegalArgumentException("No view model factory " + which);
        }
    }
}
