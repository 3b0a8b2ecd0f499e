class PendingWorld {
    String host;
    int id;
    int primaryPort;
    int secondaryPort;

    PendingWorld() {
    }
}
