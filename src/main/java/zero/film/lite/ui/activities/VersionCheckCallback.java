/*
 * Takes the server's settings reply on LoadActivity's splash screen and picks the next step.
 * onResponse copies ADMIN_NATIVE_TYPE into prefs and loads the update fields from prefs into
 * LoadActivity. It then calls applyUpdateState or resetGoogleFlag, and finally shows the update
 * dialog or goes on to openPoster or HomeActivity. The dialog's buttons lead to onIgnoreClicked,
 * which may fetch the poster through PosterCallback, or to onUpdateClicked, which opens the store.
 * All state lives on the LoadActivity passed in: prefs, posterId, posterType, versionCode and the
 * update fields.
 */
package zero.film.lite.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import zero.film.lite.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.DeviceUtils;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.ApiValue;

/**
 * Handles the server version check: stores server values in prefs, may show an update dialog, then
 * routes to poster, home or the store.
 */
class VersionCheckCallback implements Callback {
   /**
    * The owner of all state read and written here; its prefs, versionCode and activityRef must
    * already be set when the reply arrives.
    */
   final LoadActivity loadActivity;

   VersionCheckCallback(LoadActivity loadActivity) {
      this.loadActivity = loadActivity;
   }

   /**
    * Ignoring the update fetches posterId when one came in, else routes like a failed check (home).
    */
   private void onIgnoreClicked(DialogInterface dialog, int id) {
      dialog.dismiss();
      // Both ids are needed, as in onResponse. Without them the call passes null for both
      // arguments, which onFailure never reads, and so goes home.
      if(this.loadActivity.posterId == null || this.loadActivity.posterType == null) {
         this.onFailure(null, null);
         return;
      }
      // PosterCallback is given this callback only so that it can reach loadActivity.
      ApiClient.getClient().create(apiRest.class).getPosterById(this.loadActivity.posterId).enqueue(new PosterCallback(this));
   }

   private void onUpdateClicked(DialogInterface dialog, int id) {
      dialog.dismiss();

      try {
         // The market: scheme opens a store app. When no activity handles it, the same packageName
         // is opened as a Google Play web page instead.
         this.loadActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.loadActivity.prefs.getString("packageName"))));
      } catch (ActivityNotFoundException e) {
         this.loadActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.loadActivity.prefs.getString("packageName"))));
      }

      this.loadActivity.finish();
   }

   /**
    * Failure routes exactly like the offline path in checkVersion.
    */
   public void onFailure(Call call, Throwable t) {
      // The poster path needs both posterId and posterType to be non-null, and it then calls
      // openPoster only for the type "poster".
      if(this.loadActivity.posterId != null && this.loadActivity.posterType != null) {
         if(this.loadActivity.posterType.equals("poster")) {
            this.loadActivity.openPoster();
         }
      } else {
         Intent intent = new Intent(this.loadActivity, HomeActivity.class);
         this.loadActivity.startActivity(intent);
         // The enter and exit animation is set right after startActivity, as
         // overridePendingTransition requires.
         this.loadActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
         this.loadActivity.finish();
      }

   }

   public void onResponse(Call call, Response response) {
      // The settings copy and the prefs reads run only when the body is non-null. A successful
      // reply with a null body still reaches the dialog check below, using whatever update fields
      // LoadActivity already holds.
      if(response.isSuccessful()) {
         if(response.body() != null) {
            // Only a non-null ADMIN_NATIVE_TYPE value is copied into prefs.
            for(int i = 0; i < ((ApiResponse)response.body()).getValues().size(); ++i) {
               if(((ApiResponse)response.body()).getValues().get(i).getName().equals("ADMIN_NATIVE_TYPE") && ((ApiResponse)response.body()).getValues().get(i).getValue() != null) {
                  this.loadActivity.prefs.putString("ADMIN_NATIVE_TYPE", ((ApiResponse)response.body()).getValues().get(i).getValue());
               }
            }

               // The update fields are read back from prefs once, after the values are copied.
               this.loadActivity.storePackage = this.loadActivity.prefs.getString("packageName");
               this.loadActivity.updateCode = this.loadActivity.prefs.getInt("updateCode");
               this.loadActivity.updateTitle = this.loadActivity.prefs.getString("updateTitle");
               this.loadActivity.forceUpdate = this.loadActivity.prefs.getBoolean("forceUpdate");
               this.loadActivity.forceUpdate = this.loadActivity.prefs.getBoolean("forceUpdate");
               this.loadActivity.requestUpdate = this.loadActivity.prefs.getBoolean("requestUpdate");
               this.loadActivity.updateMessage = this.loadActivity.prefs.getString("updateMessage");
               // Every branch but the last calls applyUpdateState. resetGoogleFlag runs only when
               // updateCode is nonzero, differs from versionCode and isActivityAlive fails.
               if(this.loadActivity.updateCode.intValue() == 0) {
                  this.loadActivity.applyUpdateState();
               } else if(!this.loadActivity.versionCode.equals(this.loadActivity.updateCode) && DeviceUtils.isActivityAlive(this.loadActivity.activityRef)) {
                  this.loadActivity.applyUpdateState();
               } else if(DeviceUtils.isActivityAlive(this.loadActivity.activityRef)) {
                  this.loadActivity.applyUpdateState();
               } else if(this.loadActivity.versionCode.equals(this.loadActivity.updateCode)) {
                  this.loadActivity.applyUpdateState();
               } else {
                  this.loadActivity.resetGoogleFlag();
               }
         }

         // The dialog appears only when the server's code is newer than the installed one and
         // requestUpdate is true. The positive button runs onIgnoreClicked and the negative one
         // runs onUpdateClicked.
         if(this.loadActivity.updateCode.intValue() > this.loadActivity.versionCode.intValue() && this.loadActivity.requestUpdate) {
            (new AlertDialog.Builder(this.loadActivity)).setTitle(this.loadActivity.updateTitle).setMessage(this.loadActivity.updateMessage).setPositiveButton(this.loadActivity.getResources().getString(R.string.ignorer), (dialog, which) -> {
               this.onIgnoreClicked(dialog, which);
            }).setNegativeButton(this.loadActivity.getResources().getString(R.string.maj), (dialog, which) -> {
               this.onUpdateClicked(dialog, which);
            }).show();
         } else if(this.loadActivity.posterId != null && this.loadActivity.posterType != null) {
            if(this.loadActivity.posterType.equals("poster")) {
               this.loadActivity.openPoster();
            }
         } else {
            Intent intent = new Intent(this.loadActivity, HomeActivity.class);
            this.loadActivity.startActivity(intent);
            this.loadActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            this.loadActivity.finish();
         }
      } else if(this.loadActivity.posterId != null && this.loadActivity.posterType != null) {
         if(this.loadActivity.posterType.equals("poster")) {
            this.loadActivity.openPoster();
         }
      } else {
         Intent intent = new Intent(this.loadActivity, HomeActivity.class);
         this.loadActivity.startActivity(intent);
         this.loadActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
         this.loadActivity.finish();
      }

   }
}
