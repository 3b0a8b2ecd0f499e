/**
 * The loader of the kits, under the name ColorVariant gives it: the body parts that appearance
 * slots with bit 0x80000000 hold (Scene stores an appearance value v from 256 to 32767 as kit
 * v - 256), with their models from the model archive. Loading stage 110 makes it from the config
 * archive and the model archive; which group of the config archive holds the kits no caller shows.
 */
class ItemLoader {
    int language;
    PacketType archive;
    PacketType modelArchive;

    ItemLoader(Connection arg0, int arg1, PacketType arg2, PacketType arg3) {
        // The Connection argument is not kept; only language and the two archives are.
        language = arg1;
        archive = arg2;
        modelArchive = arg3;
    }

    GetResult get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
