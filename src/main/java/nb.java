class nb {
    private PacketType archive;
    private PacketType modelArchive;

    nb() {
    }

    /** Loading stage 110 makes it from archive 21 and the model archive. */
    nb(Connection game, int language, PacketType archive, PacketType modelArchive) {
        this.archive = archive;
        this.modelArchive = modelArchive;
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
