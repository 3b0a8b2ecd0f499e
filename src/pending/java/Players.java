class Players {
    static Scene local;
}
