/*
 * Builds view models for a ViewModelProvider from the stored Application. It chooses by the index
 * given at construction, not by the requested class: index 1 yields a NotificationViewModel, and
 * any other index throws.
 */
package notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Merged view-model factory chosen by its index. Case 1 builds the NotificationViewModel.
 */
public class NotificationViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final int index;

    public NotificationViewModelFactory(Application application, int index) {
        this.application = application;
        this.index = index;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        switch (index) {
            case 1:
                // The cast is unchecked: index 1 returns a NotificationViewModel whatever
                // modelClass asks for.
                return (T) new NotificationViewModel(application);
            default:
                // Reached for every index but 1; the message names the requested class.
                throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
        }
    }
}
