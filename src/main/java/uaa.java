class uaa {
    static AsyncLoader goHereText = new AsyncLoader("Go here", null, null, null);

    static void j(int arg0) {
        // No caller shows more.
    }
}
