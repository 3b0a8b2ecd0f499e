/** What a toolkit reports about the device it draws with. */
class Capabilities {
    static IntMap cache;
    static int menuMode;
    int vendorId;
    String vendor;
    int deviceId;
    String renderer;
    long driverVersion;

    Capabilities() {
    }

    /**
     * The values are stored as given, with no check.
     */
    Capabilities(int vendorId, String vendor, int deviceId, String renderer, long driverVersion) {
        this.vendorId = vendorId;
        this.vendor = vendor;
        this.deviceId = deviceId;
        this.renderer = renderer;
        this.driverVersion = driverVersion;
    }
}
