class TargetValue {
    static int index;
    static int startSpeed;
    static Object value;

    static void create(boolean arg0) {
        // No caller shows more.
    }

    /**
     * The number of console lines kept. No caller shows the figure; pushMessage and the chat
     * copy and history code only need at least two.
     */
    static final int LINE_COUNT = 100;

    /** Creates the console's line buffer, which Projectile2.pushMessage fills on first use. */
    static void init(boolean arg0) {
        // arg0 is not read. A second call replaces the buffer and drops every line it held.
        MessageBuffer.lines = new String[LINE_COUNT];
    }
}
