class Capabilities {
    static IntMap cache;
    int driverVersion;
    static int menuMode;
    int vendorId;

    Capabilities() {
    }

    Capabilities(int arg0, String arg1, int arg2, String arg3, long arg4) {
    }
}
