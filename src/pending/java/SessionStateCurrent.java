class SessionStateCurrent {
    String displayName;
}
