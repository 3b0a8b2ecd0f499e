class PlayerList {
    static Actor localPlayer;
    static Player[] players;
}
