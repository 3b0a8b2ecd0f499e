/**
 * The texture source that loading stage 80 makes once archive 26 is in, with archives 9 and 8
 * (sprites); stage 110 hands it to MapRegionBuilder with guard 74, as setContext takes a Config.
 */
class ArchiveTextureProvider extends Config {
    static int j;
    private PacketType archive;
    private PacketType secondArchive;
    private PacketType sprites;

    ArchiveTextureProvider() {
    }

    ArchiveTextureProvider(PacketType archive, PacketType secondArchive, PacketType sprites) {
        this.archive = archive;
        this.secondArchive = secondArchive;
        this.sprites = sprites;
    }
}
