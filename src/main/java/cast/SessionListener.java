/*
 * Listens to Cast session changes and copies them into two public fields of the host screen,
 * picked by its case. Started and resumed sessions are stored when they are CastSession instances.
 * Failed starts, failed resumes and ended sessions clear both fields. The starting, ending,
 * resuming and suspended callbacks change nothing, so a suspended session stays held until it ends
 * or fails.
 */
package cast;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged Cast session listener of the "two" screens, chosen by its case: 22 keeps
 * MovieTwoActivity's castSession (and isCastReady) current, 29 keeps SerieTwoActivity's
 * castSession (and isCasting) current. A started or resumed session is held, an ended one dropped.
 */
public class SessionListener implements SessionManagerListener<Session> {

    private final Activity host;
    private final int which;

    public SessionListener(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    private void hold(Session session) {
        // A session that is not a CastSession, or null, stores null. The flag follows the stored
        // value and is true only when a CastSession is held.
        CastSession castSession = session instanceof CastSession ? (CastSession) session : null;
        // Any case other than 22 or 29 leaves the host untouched.
        switch (which) {
            case 22:
                ((MovieTwoActivity) host).castSession = castSession;
                ((MovieTwoActivity) host).isCastReady = castSession != null;
                break;
            case 29:
                ((SerieTwoActivity) host).castSession = castSession;
                ((SerieTwoActivity) host).isCasting = castSession != null;
                break;
        }
    }

    @Override
    public void onSessionStarting(Session session) {
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        hold(session);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        hold(null);
    }

    @Override
    public void onSessionEnding(Session session) {
    }

    @Override
    public void onSessionEnded(Session session, int error) {
        hold(null);
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        hold(session);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        hold(null);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
    }
}
