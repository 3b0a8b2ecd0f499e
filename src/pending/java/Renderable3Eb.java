class Renderable3Eb {
    boolean b(byte arg0) {
        // No caller shows more.
        return false;
    }

    double c(byte arg0) {
        // No caller shows more.
        return 0.0;
    }

    double c(int arg0) {
        // No caller shows more.
        return 0.0;
    }

    void d(byte arg0) {
        // No caller shows more.
    }

    bh f(byte arg0) {
        // No caller shows more.
        return null;
    }
}
