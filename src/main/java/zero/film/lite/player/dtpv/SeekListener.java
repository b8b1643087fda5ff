/*
 * Callbacks fired when seeking hits the end or the start of the video.
 */
package zero.film.lite.player.dtpv;

public interface SeekListener {

    void onVideoEndReached();

    void onVideoStartReached();
}
