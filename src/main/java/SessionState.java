/**
 * Holds the shared SessionStateCurrent and a shared long id.
 */
class SessionState {
    static SessionStateCurrent current;
    static long id;
}
