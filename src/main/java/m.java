class m {
    static Connection a;
    static TileGrid d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
