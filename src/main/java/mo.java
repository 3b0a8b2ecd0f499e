class mo {
    static Entity k;

    static void a(int arg0) {
        // No caller shows more.
    }
}
