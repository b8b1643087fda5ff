/*
 * resolve runs fetch and extract on one background thread, so requests are handled one at a time
 * in order, and then posts the outcome to the main looper. The listener is a single static slot
 * read at the moment resolve is called: a later setListener does not redirect a request already
 * queued, and a null listener drops the answer. An empty link list is reported as onError, whether
 * it comes from a failed fetch, a bad URL or a page with no videos.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a hoster page into direct video links: fetches the page in the background, collects the
 * .mp4/.m3u8 links it names (with their labels where the player setup gives one) and answers the
 * listener on the main thread.
 */
public class SourceResolver {

    /**
     * Both methods are called on the main thread.
     */
    public interface ResolverListener {
        /**
         * multipleQualities is true when more than one distinct link was found.
         */
        void onResolved(ArrayList<StreamLink> links, boolean multipleQualities);

        void onError();
    }

    /** A player entry: file/src link followed by its label, res or size (JW player and source tags). */
    private static final Pattern LABELLED = Pattern.compile(
            "(?:file|src)\\s*[:=]\\s*[\"']([^\"']+?\\.(?:mp4|m3u8)[^\"']*)[\"'][^{}<>]*?(?:label|res|size)\\s*[:=]\\s*[\"']?([^\"',}>\\s]+)",
            Pattern.CASE_INSENSITIVE);
    /** Any other video link in the page. */
    private static final Pattern PLAIN = Pattern.compile(
            "(?:https?:)?//[^\"'\\s<>()]+?\\.(?:mp4|m3u8)(?:\\?[^\"'\\s<>()]*)?", Pattern.CASE_INSENSITIVE);
    /**
     * The first common height found in a URL becomes its label, e.g. ".../movie_720.mp4" gives
     * "720p".
     */
    private static final Pattern HEIGHT = Pattern.compile("(2160|1440|1080|720|480|360|240)");

    /**
     * One client and one thread are shared by all requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static ResolverListener listener;

    public static void setListener(ResolverListener resolverListener) {
        listener = resolverListener;
    }

    public static void resolve(String url) {
        // Captured before queuing, so the answer goes to the listener set at call time.
        final ResolverListener target = listener;
        EXECUTOR.execute(() -> {
            ArrayList<StreamLink> links;
            try {
                links = extract(url, fetch(url));
            } catch (IOException | IllegalArgumentException e) {
                links = new ArrayList<>();
            }
            final ArrayList<StreamLink> found = links;
            // Posting to the main looper makes the listener run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (target == null) {
                    return;
                }
                if (found.isEmpty()) {
                    target.onError();
                } else {
                    target.onResolved(found, found.size() > 1);
                }
            });
        });
    }

    private static String fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 Mobile Safari/537.36").build();
        // try-with-resources closes the response and releases the connection, even when an
        // exception is thrown.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // The whole page is read into memory as one string.
            return body.string();
        }
    }

    /** Links in page order, one per URL; relative links are resolved against the page. */
    static ArrayList<StreamLink> extract(String pageUrl, String html) {
        String page = html.replace("\\/", "/");
        HttpUrl base = HttpUrl.get(pageUrl);
        // The LinkedHashMap keeps links in first-seen order, with one entry per absolute URL.
        Map<String, String> found = new LinkedHashMap<>();
        Matcher labelled = LABELLED.matcher(page);
        // The labelled pass runs first, so a link matched by both patterns keeps its player label
        // instead of a guessed one.
        while (labelled.find()) {
            String link = absolute(base, labelled.group(1));
            if (link != null && !found.containsKey(link)) {
                found.put(link, labelled.group(2));
            }
        }
        Matcher plain = PLAIN.matcher(page);
        while (plain.find()) {
            String link = absolute(base, plain.group());
            if (link != null && !found.containsKey(link)) {
                // The index is the position the link will take, e.g. the third distinct link with
                // no height and no .m3u8 gets "Source 3".
                found.put(link, labelOf(link, found.size() + 1));
            }
        }
        ArrayList<StreamLink> links = new ArrayList<>();
        for (Map.Entry<String, String> entry : found.entrySet()) {
            links.add(new StreamLink(entry.getValue(), entry.getKey()));
        }
        return links;
    }

    private static String absolute(HttpUrl base, String link) {
        HttpUrl resolved = base.resolve(link);
        // Null when HttpUrl cannot build a URL from the link; such links are skipped.
        return resolved != null ? resolved.toString() : null;
    }

    private static String labelOf(String link, int index) {
        Matcher height = HEIGHT.matcher(link);
        if (height.find()) {
            return height.group(1) + "p";
        }
        // Lower-casing lets ".M3U8" match too, so any playlist link without a height gets "Auto".
        return link.toLowerCase().contains(".m3u8") ? "Auto" : "Source " + index;
    }
}
