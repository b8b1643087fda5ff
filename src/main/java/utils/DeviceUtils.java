package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import zero.film.lite.App;

/**
 * Device, screen and link helpers shared by the screens.
 */
public class DeviceUtils {

    /** Share codes are base 36 of id * SHARE_FACTOR + SHARE_OFFSET, so a wrong code is detected. */
    private static final long SHARE_FACTOR = 31L;
    private static final long SHARE_OFFSET = 7L;

    /** EU and EEA countries, the UK and Switzerland: where ad consent is asked. */
    private static final Set<String> CONSENT_COUNTRIES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt",
            "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch"));

    public static boolean isTablet() {
        return App.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Opens the link in whatever app handles it; nothing happens when no app does.
     */
    public static void openUrl(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Turns a numeric id into the share code put after the share link; decodeId reverses it.
     */
    public static String encodeId(String id) {
        return Long.toString(Long.parseLong(id.trim()) * SHARE_FACTOR + SHARE_OFFSET, 36);
    }

    /**
     * Gives back the id of a share code; throws NumberFormatException for a code encodeId did not make.
     */
    public static String decodeId(String code) {
        long value = Long.parseLong(code.trim().toLowerCase(Locale.ROOT), 36) - SHARE_OFFSET;
        if (value < 0 || value % SHARE_FACTOR != 0) {
            throw new NumberFormatException("Not a share code: " + code);
        }
        return String.valueOf(value / SHARE_FACTOR);
    }

    /**
     * Title for share texts: trimmed, single spaces, first letter upper case.
     */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        String text = title.trim().replaceAll("\\s+", " ");
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Trims a stream URL and escapes its spaces; null gives "".
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.trim().replace(" ", "%20");
    }

    /**
     * Hidden literals stay as they are written: the value is handed back unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * True when the reference still holds an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(WeakReference<?> ref) {
        Object target = ref != null ? ref.get() : null;
        if (!(target instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) target;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when the SIM, network or locale country is one where ad consent is required.
     */
    public static boolean requiresConsent(Context context) {
        String country = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return CONSENT_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
    }
}
