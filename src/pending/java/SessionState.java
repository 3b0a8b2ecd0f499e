class SessionState {
    static SessionStateCurrent current;
    static int id;
    static int pendingSession;
}
