/**
 * A static int h, a PacketType u, and an AsyncLoader built from the text "Loading archive 12 - ".
 */
class fba {
    static int h;
    static AsyncLoader loadingArchive12Message = new AsyncLoader("Loading archive 12 - ", null, null, null);
    static PacketType u;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
