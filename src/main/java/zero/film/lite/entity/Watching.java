package zero.film.lite.entity;

import y9.a_2;
import y9.c_2;

/**
 * A watch-progress entry. The element and percentage fields are primitive ints that read 0 until
 * set, so 0 cannot be told apart from unset. The id is a nullable Integer.
 */
public class Watching {
    @c_2("element")
    @a_2
    private int element;

    @c_2("episode")
    @a_2
    private String episode;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("image")
    @a_2
    private String image;

    @c_2("title")
    @a_2
    private String title;

    @c_2("torrent")
    @a_2
    private String torrent;

    @c_2("type")
    @a_2
    private String type;

    @c_2("url")
    @a_2
    private String url;

    /**
     * Nothing here limits this value to the range 0 to 100.
     */
    @c_2("percentage")
    @a_2
    private int percentage;

    public int getElement() {
        return element;
    }

    public String getEpisode() {
        return episode;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getTitle() {
        return title;
    }

    public String getTorrent() {
        return torrent;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setElement(int element) {
        this.element = element;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTorrent(String torrent) {
        this.torrent = torrent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
