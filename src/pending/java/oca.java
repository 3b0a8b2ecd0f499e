class oca {
    static ocaG g;

    static void a(int arg0) {
        // No caller shows more.
    }
}
