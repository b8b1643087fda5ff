package zero.film.lite.entity.tmdb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for matching a catalogue item with a TMDB search result.
 */
public class TmdbMatchUtils {

    private static final Pattern YEAR = Pattern.compile("(\\d{4})");

    /**
     * The first four-digit number of the text as a year, or null when there is none.
     */
    public static Integer safeYear(String year) {
        if (year == null) {
            return null;
        }
        Matcher matcher = YEAR.matcher(year);
        return matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
    }
}
