/*
 * Retrofit callback for a rating sent from SerieActivity. On an HTTP success whose body code is
 * 200 it shows a thanks toast. If the first returned name/value pair is named "rate", it also
 * reveals the activity's rating row with that value. The dialog passed in is dismissed at the end
 * of both onResponse and onFailure.
 */
package zero.film.lite.ui.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.entity.ApiResponse;

class RateCallback implements Callback < ApiResponse > {
    final SerieActivity activity;
    final Dialog dialog;
    @Override
    public void onResponse(Call < ApiResponse > call, Response < ApiResponse > response) {
        if (response.isSuccessful()) {
            if (response.body().getCode() == 200) {
                Toast.makeText(activity, activity.getResources().getString(R.string.merci), Toast.LENGTH_SHORT).show();
                if (response.body().getValues().size() > 0) {
                    // Only the first value is examined. For example, a first pair named "rate"
                    // with value "4.5" sets the bar to 4.5f, while any other first name leaves the
                    // bar as it was even though the toast has already shown.
                    if (response.body().getValues().get(0).getName().equals("rate")) {
                        activity.ratingLayout.setVisibility(View.VISIBLE);
                        activity.ratingBar.setRating(Float.parseFloat(response.body().getValues().get(0).getValue()));
                    }
                }
            }
        }
        dialog.dismiss();
    }
    RateCallback(SerieActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onFailure(Call < ApiResponse > call, Throwable t) {
        dialog.dismiss();
    }
}
