class YBoundC {
    void a(Packet arg0, int arg1) {
        // No caller shows more.
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    Packet a(int arg0) {
        // No caller shows more.
        return null;
    }

    Packet b(byte arg0) {
        // No caller shows more.
        return null;
    }

    Packet c(byte arg0) {
        // No caller shows more.
        return null;
    }
}
