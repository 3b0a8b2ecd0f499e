class gr {
    private PacketType archive;
    private PacketType secondArchive;
    private faa source;

    gr() {
    }

    /** Loading stage 110 makes it from archives 24 and 25, the two that ColorBlender reads. */
    gr(int language, PacketType archive, PacketType secondArchive, faa source) {
        this.archive = archive;
        this.secondArchive = secondArchive;
        this.source = source;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
