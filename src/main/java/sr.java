class sr {
    static srH h;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
