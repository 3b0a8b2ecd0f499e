class GlTexture2M {
    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int a(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void a(boolean arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }

    int b(byte arg0, String arg1) {
        // No caller shows more.
        return 0;
    }

    boolean d(int arg0) {
        // No caller shows more.
        return false;
    }
}
