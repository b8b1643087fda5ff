/*
 * Requests and releases media audio focus for a player, and forwards the system's focus changes to
 * caller callbacks. On API 26 and later requestFocus builds an AudioFocusRequest and stores it so
 * abandonFocus can release that same request; older versions pass the listener directly. Call
 * requestFocus before abandonFocus.
 */
package zero.film.lite.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusHelper {

  public interface FocusCallbacks {
    void onFocusGained();
    void onFocusLost();
    void onFocusLostTransient();
    void onDuck();
  }

  private final Context ctx;
  private final AudioManager audioManager;
  private final FocusCallbacks callbacks;
  private AudioFocusRequest focusRequest; // API 26+
  private AudioManager.OnAudioFocusChangeListener focusChangeListener;

  public AudioFocusHelper(Context context, FocusCallbacks cb) {
    this.ctx = context.getApplicationContext();
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.callbacks = cb;

    // Built once so that, on older APIs, request and abandon both use the same listener instance,
    // which the platform matches to release focus.
    focusChangeListener = focusChange -> {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          callbacks.onFocusGained();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          callbacks.onFocusLost();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          callbacks.onFocusLostTransient();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          callbacks.onDuck();
          break;
        // Other values, such as AUDIOFOCUS_GAIN_TRANSIENT, are ignored.
        default:
          break;
      }
    };
  }

  /** Demande le focus audio pour un lecteur vidéo/média. Retourne true si accordé. */
  public boolean requestFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Each call replaces the stored request, so abandonFocus releases only the most recent one.
      focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
          .setAudioAttributes(new AudioAttributes.Builder()
              .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .build())
          .setOnAudioFocusChangeListener(focusChangeListener)
          .build();
      int r = audioManager.requestAudioFocus(focusRequest);
      return r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    } else {
      // The pre-26 path uses the deprecated listener-based call on the music stream.
      int r = audioManager.requestAudioFocus(focusChangeListener,
          AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      return r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
  }

  /** Libère le focus audio. */
  public void abandonFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Null when requestFocus has never run, so nothing is abandoned.
      if (focusRequest != null) {
        audioManager.abandonAudioFocusRequest(focusRequest);
      }
    } else {
      audioManager.abandonAudioFocus(focusChangeListener);
    }
  }
}
