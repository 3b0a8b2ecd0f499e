class StatsTextures {
    GetResult get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
