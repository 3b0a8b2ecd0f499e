class ef extends jmG {
    ef() {
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
