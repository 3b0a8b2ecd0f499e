/**
 * A chat notice waiting in TileOverlay.menuList: the name x it is about, the time y (in seconds)
 * it was queued, and its kind u. It is posted to chat five seconds after y.
 */
class LoginNotice extends Node {
    int u;
    String playerName;
    int queuedAt;

    static void e(int arg0) {
        // No caller shows more.
    }
}
