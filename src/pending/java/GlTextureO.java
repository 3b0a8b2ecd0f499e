class GlTextureO {
    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    boolean a(String arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    int a(String arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    void setSeed(int arg0) {
        // No caller shows more.
    }
}
