class Reconnect {
    int id;
}
