/*
 * Turns a fetched poster into navigation for the LoadActivity held by the VersionCheckCallback it
 * is built with. A series or movie poster opens the matching detail screen; any other result, or a
 * failed call, opens the home screen. Every path finishes that activity.
 */
package zero.film.lite.ui.activities;

import android.content.Intent;
import android.os.Parcelable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.entity.Poster;

class PosterCallback implements Callback {
   /**
    * Each intent and finish() goes through this callback's loadActivity.
    */
   final VersionCheckCallback versionCallback;

   PosterCallback(VersionCheckCallback versionCallback) {
      this.versionCallback = versionCallback;
   }

   /**
    * Only "serie" and "movie" types launch a screen, and the poster is passed as a Parcelable
    * under "poster". Any other type, or an unsuccessful response, goes home as a failure does.
    */
   public void onResponse(Call call, Response response) {
      if(response.isSuccessful()) {
         if(((Poster)response.body()).getType().equals("serie")) {
            Intent serieIntent = new Intent(this.versionCallback.loadActivity, SerieActivity.class);
            serieIntent.putExtra("poster", (Parcelable) response.body());
            serieIntent.putExtra("from", "true");
            this.versionCallback.loadActivity.startActivity(serieIntent);
            this.versionCallback.loadActivity.finish();
         }

         if(((Poster)response.body()).getType().equals("movie")) {
            Intent movieIntent = new Intent(this.versionCallback.loadActivity, MovieActivity.class);
            movieIntent.putExtra("poster", (Parcelable) response.body());
            movieIntent.putExtra("from", "true");
            this.versionCallback.loadActivity.startActivity(movieIntent);
            this.versionCallback.loadActivity.finish();
         }
      }

      // A matched type has already called finish(), which makes isFinishing() true, so the home
      // fallback runs only when neither type matched or the response was unsuccessful.
      if(!this.versionCallback.loadActivity.isFinishing()) {
         this.onFailure(call, null);
      }
   }

   public void onFailure(Call call, Throwable t) {
      // t is not read, so this path also serves the null passed from onResponse.
      Intent intent = new Intent(this.versionCallback.loadActivity, HomeActivity.class);
      this.versionCallback.loadActivity.startActivity(intent);
      this.versionCallback.loadActivity.finish();
   }
}
