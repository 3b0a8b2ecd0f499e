/**
 * A chat notice waiting in TileOverlay.menuList: the player name it is about, the time (in
 * seconds) it was queued, and its kind u. It is posted to chat five seconds after it was queued.
 */
class LoginNotice extends Node {
    int u;
    String playerName;
    int queuedAt;

    static void e(int arg0) {
        // No caller shows more.
    }
}
