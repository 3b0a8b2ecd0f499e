class Preferences {
    boolean active;
    static PreferencesCurrent current;
    static int lastIndex;
    static int maxId;
    boolean showAllDecor;
    boolean showShadows;
    boolean skipSoundLocs;

    static void apply(boolean arg0, byte arg1, int arg2) {
        // No caller shows more.
    }

    boolean isEnabled(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    static boolean isValidChar(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    void save(byte arg0, int arg1) {
        // No caller shows more.
    }
}
