/**
 * Seven static int fields of shared client state, each zero until some code assigns it.
 */
class ClientState {
    static int active;
    static int current;
    static int currentCycle;
    static int currentTime;
    static int scene;
    static int stage;
    static int state;

    static ScriptValue poll(byte arg0) {
        // No caller shows more.
        return null;
    }
}
