// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). SessionManager: keeps the current session and tells the registered
// listeners of its start and end. No receiver is found by itself; startSessionForTest is the
// stand-in's test hook through which a run or test hands in the device a user would pick.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";

    private final Context appContext;
    private final List<Registration> registrations = new ArrayList<>();
    private Session currentSession;

    SessionManager(Context appContext) {
        this.appContext = appContext;
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public CastSession getCurrentCastSession() {
        return currentSession instanceof CastSession ? (CastSession) currentSession : null;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        addSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null) {
            throw new IllegalArgumentException("SessionManagerListener can't be null");
        }
        for (Registration registration : registrations) {
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                return;
            }
        }
        registrations.add(new Registration(listener, sessionClass));
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        removeSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                registrations.remove(i);
            }
        }
    }

    /** Ends the current session (the receiver stops playing when stopCasting is true). */
    @SuppressWarnings("unchecked")
    public void endCurrentSession(boolean stopCasting) {
        Session session = currentSession;
        if (session == null) {
            return;
        }
        for (Registration registration : snapshot()) {
            if (registration.accepts(session)) {
                registration.listener.onSessionEnding(session);
            }
        }
        if (stopCasting && session instanceof CastSession) {
            ((CastSession) session).getRemoteMediaClient().stop();
        }
        session.setConnected(false);
        currentSession = null;
        for (Registration registration : snapshot()) {
            if (registration.accepts(session)) {
                registration.listener.onSessionEnded(session, 0);
            }
        }
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): what the Cast device picker does when the
     * user chooses a receiver. Ends any current session, starts a connected CastSession with a
     * receiver of the given name and tells the listeners (starting, then started).
     */
    @SuppressWarnings("unchecked")
    public CastSession startSessionForTest(String deviceName) {
        endCurrentSession(false);
        String sessionId = UUID.randomUUID().toString();
        CastSession session = new CastSession(appContext, CAST_CATEGORY, sessionId,
                new CastDevice(UUID.randomUUID().toString(), deviceName));
        currentSession = session;
        for (Registration registration : snapshot()) {
            if (registration.accepts(session)) {
                registration.listener.onSessionStarting(session);
            }
        }
        session.setConnected(true);
        for (Registration registration : snapshot()) {
            if (registration.accepts(session)) {
                registration.listener.onSessionStarted(session, sessionId);
            }
        }
        return session;
    }

    private List<Registration> snapshot() {
        return new ArrayList<>(registrations);
    }

    private static final class Registration {
        @SuppressWarnings("rawtypes")
        final SessionManagerListener listener;
        final Class<?> sessionClass;

        Registration(SessionManagerListener<?> listener, Class<?> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }

        boolean accepts(Session session) {
            return sessionClass.isInstance(session);
        }
    }
}
