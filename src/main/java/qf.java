class qf {
    static void e() {
        // No caller shows more.
    }
}
