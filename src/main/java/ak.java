class ak {
    static int changeCount;

    static String a(Entity arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
