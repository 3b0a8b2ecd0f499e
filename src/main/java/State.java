/** The connection type that SocketConnection implements over a TCP socket. */
class State extends GlState {
    static StateK k;
    static int w;

    State() {
    }
}
