package zero.film.lite.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Vérifie la vitesse de la connexion réseau pour adapter la qualité
 */
public class NetworkSpeedChecker {
    
    private final Context context;

    public NetworkSpeedChecker(Context context) {
        this.context = context;
    }

    private long getEstimatedBandwidth(Context context) {
        ConnectivityManager connectivityManager = 
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return 0L;

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) return 0L;

        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (caps == null) return 0L;

        // Valeur en kbps
        int estKbps = caps.getLinkDownstreamBandwidthKbps();
        // kbps to bps, e.g. 2500 kbps gives 2,500,000 bps, which maps to MEDIUM.
        return estKbps > 0 ? estKbps * 1000L : 0L;
    }
    
    /**
     * Obtient la qualité vidéo recommandée basée sur la vitesse
     */
    public HlsHelper.VideoQuality getRecommendedQuality() {
        long bandwidth = getEstimatedBandwidth(context);
        
        // Unknown bandwidth is treated as slow.
        if (bandwidth <= 0) {
            // Si impossible de mesurer, commencer par une qualité basse
            return HlsHelper.VideoQuality.LOW;
        }
        
        // Anything under 1.5 Mbps gives LOW; this method never returns MAX or AUTO.
        if (bandwidth < BANDWIDTH_THRESHOLD_LOW) {
            return HlsHelper.VideoQuality.LOW;
        } else if (bandwidth < BANDWIDTH_THRESHOLD_MEDIUM) {
            return HlsHelper.VideoQuality.LOW;
        } else if (bandwidth < BANDWIDTH_THRESHOLD_HIGH) {
            return HlsHelper.VideoQuality.MEDIUM;
        } else {
            return HlsHelper.VideoQuality.HIGH;
        }
    }
    
    // Seuils de bande passante (en bits par seconde)
    private static final long BANDWIDTH_THRESHOLD_LOW = 500_000;      // 0.5 Mbps
    private static final long BANDWIDTH_THRESHOLD_MEDIUM = 1_500_000; // 1.5 Mbps  
    private static final long BANDWIDTH_THRESHOLD_HIGH = 3_000_000;   // 3 Mbps
}
