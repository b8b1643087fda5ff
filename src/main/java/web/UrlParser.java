package web;

import okhttp3.HttpUrl;

/**
 * Parses a URL that may lack its scheme (then https is assumed) and gives its parts.
 */
public class UrlParser {

    private final HttpUrl url;

    private UrlParser(HttpUrl url) {
        this.url = url;
    }

    /**
     * Throws IllegalArgumentException when the text is not a URL even with a scheme added.
     */
    public static UrlParser parse(String text) {
        String value = text.trim();
        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            value = "https://" + value;
        }
        return new UrlParser(HttpUrl.get(value));
    }

    public String host() {
        return url.host();
    }
}
