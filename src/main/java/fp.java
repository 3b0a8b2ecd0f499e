class fp {
    /**
     * The local server mode (modewhere 4) that main picks: world, lobby and demo servers are all
     * on 127.0.0.1, at ports 40000 + id and 50000 + id.
     */
    static LabelSet localMode = new LabelSet("LOCAL", 4);

    static void a(int arg0) {
        // No caller shows more.
    }
}
