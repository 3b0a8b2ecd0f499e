class TargetValue {
    static int index;
    static int startSpeed;
    static Object value;

    static void create(boolean arg0) {
        // No caller shows more.
    }

    static void init(boolean arg0) {
        // No caller shows more.
    }
}
