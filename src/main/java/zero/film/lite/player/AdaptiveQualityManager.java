package zero.film.lite.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * Gestionnaire de qualité adaptative automatique
 * Surveille le buffering et ajuste automatiquement la qualité
 */
@UnstableApi
public class AdaptiveQualityManager {
  
  private static final String TAG = "apap";
  
  // Configuration des seuils de buffering
  private static final int BUFFER_COUNT_THRESHOLD = 3;       // Réduire qualité après 3 bufferings
  private static final long BUFFER_TIME_THRESHOLD = 5_000;   // Réduire qualité si buffering > 5s cumulées
  private static final long QUALITY_CHECK_INTERVAL = 10_000; // Vérifier la qualité toutes les 10s
  private static final long BUFFER_RESET_INTERVAL = 60_000;  // Reset des compteurs toutes les minutes
  private static final long QUALITY_UPGRADE_DELAY = 30_000;  // Attendre 30s avant de remonter la qualité
  
  private final Context context;
  private final ExoPlayer player;
  private final DefaultTrackSelector trackSelector;
  private final NetworkSpeedChecker networkSpeedChecker;
  private final Handler handler;

  // État du monitoring
  private int bufferCount = 0;
  private long totalBufferTime = 0;
  private long lastBufferStartTime = 0;
  private long lastQualityChangeTime = 0;
  private long lastBufferResetTime = 0;
  private HlsHelper.VideoQuality currentQuality = HlsHelper.VideoQuality.AUTO;
  private boolean isBuffering = false;
  private boolean adaptiveQualityEnabled = true;
  private boolean hasReducedQuality = false; // Tracker si on a réduit la qualité
  
  // Runnable pour vérifier périodiquement la qualité
  private final Runnable qualityCheckRunnable = new Runnable() {
    @Override
    public void run() {
      checkAndOptimizeQuality();
      
      // Continuer à surveiller
      if (adaptiveQualityEnabled) {
        // Reschedules only while enabled, so clearing the flag also ends the chain after its
        // current run.
        handler.postDelayed(this, QUALITY_CHECK_INTERVAL);
      }
    }
  };
  
  public AdaptiveQualityManager(Context context, ExoPlayer player, DefaultTrackSelector trackSelector) {
    this.context = context;
    this.player = player;
    this.trackSelector = trackSelector;
    this.networkSpeedChecker = new NetworkSpeedChecker(context);
    // Periodic checks and reschedules always run on the main looper, whatever thread built this
    // manager.
    this.handler = new Handler(Looper.getMainLooper());
    
    // Qualité initiale basée sur la connexion
    this.currentQuality = networkSpeedChecker.getRecommendedQuality();
    // Starts the first 60 s counter window; left at 0, the first check would see a huge gap and
    // reset at once.
    this.lastBufferResetTime = System.currentTimeMillis();
  }
  
  /**
   * Démarre la surveillance automatique
   */
  public void startMonitoring() {
    handler.postDelayed(qualityCheckRunnable, QUALITY_CHECK_INTERVAL);
    Log.d(TAG, "Monitoring started");
  }
  
  /**
   * Arrête la surveillance
   */
  public void stopMonitoring() {
    handler.removeCallbacks(qualityCheckRunnable);
    Log.d(TAG, "Monitoring stopped");
  }
  
  /**
   * Appelé quand le buffering commence
   */
  public void onBufferingStarted() {
    // Repeated start notifications are ignored, so one stall counts once and keeps its original
    // start time.
    if (!isBuffering) {
      isBuffering = true;
      lastBufferStartTime = System.currentTimeMillis();
      bufferCount++;
      Log.d(TAG, "Buffering started. Count: " + bufferCount);
      
      // Vérifier si on doit réduire la qualité
      if (shouldReduceQuality()) {
        // Checked when a stall begins, so the third stall in a window triggers the drop before it
        // ends; the time total covers finished stalls only.
        reduceQuality();
      }
    }
  }
  
  /**
   * Appelé quand le buffering se termine
   */
  public void onBufferingEnded() {
    if (isBuffering) {
      // Wall-clock duration, e.g. start 1000, end 3500 adds 2500 ms to the total.
      long duration = System.currentTimeMillis() - lastBufferStartTime;
      totalBufferTime += duration;
      isBuffering = false;
      Log.d(TAG, "Buffering ended. Duration: " + duration + "ms, Total: " + totalBufferTime + "ms");
      
      // Vérifier si on doit remettre les compteurs à zéro
      checkAndResetCounters();
    }
  }
  
  /**
   * Vérifie et réinitialise les compteurs si nécessaire
   */
  private void checkAndResetCounters() {
    long now = System.currentTimeMillis();
    
    // Reset périodique des compteurs
    if (now - lastBufferResetTime > BUFFER_RESET_INTERVAL) {
      // The window runs 60 s from the last reset but is only tested when a stall ends or on a
      // periodic check, so it can cover more than 60 s.
      resetBufferCounters();
    }
  }

  /**
   * Vérifie si on doit réduire la qualité
   */
  private boolean shouldReduceQuality() {
    // LOW is the floor; nothing below it exists to step down to.
    if (currentQuality == HlsHelper.VideoQuality.LOW) {
      return false; // Déjà en qualité minimale
    }
    
    // Plusieurs bufferings rapprochés ou temps de buffering trop long
    boolean tooManyBuffers = bufferCount >= BUFFER_COUNT_THRESHOLD;
    boolean bufferTooLong = totalBufferTime >= BUFFER_TIME_THRESHOLD;
    
    // Either condition is enough, e.g. two 3 s stalls total 6000 ms ≥ 5000, so the next stall
    // start drops quality with a count of only 3.
    return tooManyBuffers || bufferTooLong;
  }
  
  /**
   * Réduit automatiquement la qualité
   */
  private void reduceQuality() {
    HlsHelper.VideoQuality newQuality = getNextLowerQuality(currentQuality);
    
    if (newQuality != currentQuality) {
      changeQuality(newQuality, "Réduction automatique de la qualité due au buffering");
      // Counters restart afterwards so the new level gets a fresh window instead of inheriting
      // stalls from the old one.
      hasReducedQuality = true;
      
      // Réinitialiser les compteurs après un changement
      resetBufferCounters();
    }
  }
  
  /**
   * Vérifie et optimise la qualité périodiquement
   */
  private void checkAndOptimizeQuality() {
    if (!adaptiveQualityEnabled || player == null) {
      return;
    }
    
    long now = System.currentTimeMillis();
    
    // Si pas de buffering depuis un moment et qualité réduite, essayer de remonter
    if (hasReducedQuality && bufferCount == 0 && now - lastQualityChangeTime > QUALITY_UPGRADE_DELAY) {
      // Recommandation basée sur la vitesse réseau
      HlsHelper.VideoQuality recommended = networkSpeedChecker.getRecommendedQuality();
      
      // Ne monter que si la qualité recommandée est supérieure
      if (recommended.ordinal() > currentQuality.ordinal()) {
        // Ordinal comparisons assume VideoQuality is declared lowest to highest. Steps up one
        // level only, never past the recommendation; since that is at most HIGH, automatic
        // upgrades never reach MAX.
        HlsHelper.VideoQuality nextQuality = getNextHigherQuality(currentQuality);
        
        // Vérifier que la nouvelle qualité ne dépasse pas la recommandation
        if (nextQuality.ordinal() <= recommended.ordinal()) {
          changeQuality(nextQuality, "Amélioration automatique de la qualité");
          // Only one step up per reduction; further upgrades wait until another reduction sets the
          // flag again.
          hasReducedQuality = false; // Reset le flag après amélioration
        }
      }
    }
    
    // Vérifier aussi les compteurs
    checkAndResetCounters();
  }
  
  /**
   * Change la qualité avec vérifications
   */
  private void changeQuality(HlsHelper.VideoQuality quality, String reason) {
    // Same quality is a no-op, so the change time is not refreshed and the 30 s upgrade wait is
    // not restarted.
    if (trackSelector == null || quality == currentQuality) {
      return;
    }
    
    Log.d(TAG, "Changing quality from " + currentQuality.getLabel() + 
               " to " + quality.getLabel() + ". Reason: " + reason);
    
    HlsHelper.setVideoQuality(trackSelector, quality);
    currentQuality = quality;
    // Starts the 30 s wait before any automatic upgrade.
    lastQualityChangeTime = System.currentTimeMillis();
    
    // Notifier si nécessaire
    handler.post(() -> {
      // UI update si besoin
    });
  }
  
  /**
   * Obtient la prochaine qualité supérieure
   */
  private HlsHelper.VideoQuality getNextHigherQuality(HlsHelper.VideoQuality current) {
    // MAX and AUTO come back unchanged, so an upgrade check never moves from them.
    switch (current) {
      case LOW:
        return HlsHelper.VideoQuality.MEDIUM;
      case MEDIUM:
        return HlsHelper.VideoQuality.HIGH;
      case HIGH:
        return HlsHelper.VideoQuality.MAX;
      case MAX:
      case AUTO:
      default:
        return current;
    }
  }
  
  /**
   * Obtient la prochaine qualité inférieure
   */
  private HlsHelper.VideoQuality getNextLowerQuality(HlsHelper.VideoQuality current) {
    switch (current) {
      case MAX:
        return HlsHelper.VideoQuality.HIGH;
      case HIGH:
        return HlsHelper.VideoQuality.MEDIUM;
      case MEDIUM:
        return HlsHelper.VideoQuality.LOW;
      // AUTO drops straight to LOW rather than one level.
      case AUTO:
        return HlsHelper.VideoQuality.LOW;
      case LOW:
      default:
        return HlsHelper.VideoQuality.LOW;
    }
  }
  
  /**
   * Remet à zéro les compteurs de buffering
   */
  private void resetBufferCounters() {
    bufferCount = 0;
    totalBufferTime = 0;
    lastBufferResetTime = System.currentTimeMillis();
    Log.d(TAG, "Buffer counters reset");
  }
  
  /**
   * Active ou désactive la qualité adaptative
   */
  public void setEnabled(boolean enabled) {
    // Flag is set before start or stop so the runnable's reschedule check sees the new value.
    this.adaptiveQualityEnabled = enabled;
    
    if (enabled) {
      startMonitoring();
    } else {
      stopMonitoring();
    }
  }
  
  /**
   * Change la qualité manuellement
   */
  public void setManualQuality(HlsHelper.VideoQuality quality) {
    if (quality != null) {
      // Bypasses changeQuality: AUTO is accepted, the change time is not updated, and clearing the
      // flag blocks automatic upgrades until the next reduction.
      currentQuality = quality;
      HlsHelper.setVideoQuality(trackSelector, quality);
      hasReducedQuality = false; // Reset le flag en mode manuel
      resetBufferCounters();
      Log.d(TAG, "Manual quality set to: " + quality.getLabel());
    }
  }
  
  /**
   * Obtient les statistiques de buffering
   */
  public BufferStats getBufferStats() {
    return new BufferStats(bufferCount, totalBufferTime, currentQuality);
  }
  
  /**
   * Obtient la qualité actuelle
   */
  public HlsHelper.VideoQuality getCurrentQuality() {
    return currentQuality;
  }
  
  /**
   * Nettoie les ressources
   */
  public void release() {
    stopMonitoring();
    // Also drops any pending posted runnables, not just the periodic check.
    handler.removeCallbacksAndMessages(null);
  }
  
  /**
   * Statistiques de buffering
   */
  public static class BufferStats {
    public final int bufferCount;
    public final long totalBufferTime;
    public final HlsHelper.VideoQuality currentQuality;
    
    public BufferStats(int bufferCount, long totalBufferTime, HlsHelper.VideoQuality currentQuality) {
      this.bufferCount = bufferCount;
      this.totalBufferTime = totalBufferTime;
      this.currentQuality = currentQuality;
    }
  }
}
