class AreaCheck {
    static boolean matches(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
