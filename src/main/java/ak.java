class ak {
    static int i;

    static String a(Entity arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
