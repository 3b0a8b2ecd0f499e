class Connection {
    int c;
    int d;
    static ConnectionEntries entries;
    int f;
    int i;
    static InBuffer inBuffer;
    int[] j;
    static int status;
    static int statusCode;

    Connection() {
    }

    Connection(String arg0, int arg1) {
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
