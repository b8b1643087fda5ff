/*
 * Steps an activity's window brightness through levels 0 to 30, where -1 means the system's own
 * brightness. adjustBrightness moves the level by one and applies it through levelToBrightness and
 * setScreenBrightness. It saves the level under "brightness" and shows PlayerActivity's static
 * brightness bar for three seconds.
 */
package zero.film.lite.player;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import storage.Prefs;

import java.util.Timer;
import java.util.TimerTask;

class BrightnessController {
    private final Activity activity;
    /**
     * Stays -1 until the owner assigns a level; PlayerActivity sets the saved level or 24 before
     * any gesture arrives.
     */
    public int brightnessLevel = -1;

    public BrightnessController(Activity activity) {
        this.activity = activity;
    }

    /**
     * A step out of range leaves the level unchanged. At 30, an increase stays at 30. At 0, a
     * decrease stays at 0 unless auto is set, in which case it drops to -1.
     */
    public void adjustBrightness(CustomPlayerView playerView, boolean increase,boolean auto) {

        int newBrightnessLevel = increase ? brightnessLevel + 1 : brightnessLevel - 1; //newBrightnessLevel +1 or -1
        Timer timer = new Timer(); // timer to hide lumiere
        if(auto && newBrightnessLevel < 0) {
            brightnessLevel = -1;
        }else if (newBrightnessLevel >= 0 && newBrightnessLevel <= 30) { // only levels 0 to 30 are applied
            brightnessLevel = newBrightnessLevel;
        }

        if (brightnessLevel == -1 && auto) {
            setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE); // Reset to system's default brightness
        } else if (brightnessLevel != -1) {
            float adjustedBrightness = levelToBrightness(brightnessLevel);
            setScreenBrightness(adjustedBrightness);
        }
        playerView.setHighlight(false);
        if(brightnessLevel == -1 && auto){
            playerView.setCustomErrorMessage("Auto");
        }else {
            new Prefs(activity).putInt("brightness", brightnessLevel);

            //show progress
            PlayerActivity.brightnessProgress.setProgress((int) (brightnessLevel * 3.3));
            PlayerActivity.brightnessLayout.setVisibility(View.VISIBLE);

            //timer pour enlever l'affiche de l'image luminosité
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   activity.runOnUiThread(() ->
                                           PlayerActivity.brightnessLayout.setVisibility(View.GONE)
                                   );
                               }
                           },
                    3000);

        }
    }

    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParams); //set the brightness

    }

    /**
     * Level 0 gives 0.064² ≈ 0.0041 and level 30 gives 1.0, since 30 × 0.0312 + 0.064 = 1.0. Level
     * 24 gives 0.8128² ≈ 0.661, so low levels change in finer steps than high ones.
     */
    float levelToBrightness(int level) {
        //quadratic brightness curve
        double x = level * 0.031200000000000002 + 0.064;
        return (float) (x * x);
    }
}
