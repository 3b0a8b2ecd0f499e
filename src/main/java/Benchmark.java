class Benchmark {
    static int run(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
