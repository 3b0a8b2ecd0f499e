class Tooltip {
    static String text;

    static void setTarget(Entity arg0, int arg1, Object arg2, int arg3) {
        // No caller shows more.
    }
}
