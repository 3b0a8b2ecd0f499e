class MenuInput {
    static boolean isTriggered(int arg0) {
        // No caller shows more.
        return false;
    }
}
