class pda {
    static void a() {
        // No caller shows more.
    }
}
