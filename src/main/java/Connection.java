class Connection {
    /** Game name, as given to the constructor; the shell names the cache folder after it. */
    String c;
    int d;
    static ConnectionEntries entries;
    /** Game id: 0 for tf.game0, 1 for vo.d; main uses it as the colour scheme (qn.colourScheme). */
    int f;
    int i;
    int id;
    static InBuffer inBuffer;
    int[] j;
    static int status;
    static int statusCode;

    Connection() {
    }

    /** A game (tf.game0 or vo.d): its name and its id, which is also its default colour scheme. */
    Connection(String name, int id) {
        this.c = name;
        this.f = id;
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
