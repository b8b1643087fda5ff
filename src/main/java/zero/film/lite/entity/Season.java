package zero.film.lite.entity;

import java.util.List;

import y9.a_2;
import y9.c_2;

/**
 * A season's episode list is null, not empty, until it is set. The id may be null as well.
 */
public class Season {

    @c_2("episodes")
    @a_2
    private List<Episode> episodes = null;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("title")
    @a_2
    private String title;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
