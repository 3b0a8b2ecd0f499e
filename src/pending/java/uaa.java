class uaa {
    static uaaS S;

    static void j(int arg0) {
        // No caller shows more.
    }
}
