/**
 * Carries one displayName string per instance and nothing else.
 */
class SessionStateCurrent {
    String displayName;
}
