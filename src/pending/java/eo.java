class eo {
    eo() {
    }

    eo(java.net.Socket arg0, Object arg1) {
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
