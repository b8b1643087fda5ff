package utils;

/**
 * One playable video link found on a hoster page, with its quality label (e.g. "720p").
 */
public class StreamLink {

    private final String quality;
    private final String url;

    public StreamLink(String quality, String url) {
        this.quality = quality;
        this.url = url;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
