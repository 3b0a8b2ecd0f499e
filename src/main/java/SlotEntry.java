/**
 * The loader of the PropertyDecoder definitions that Actor.getLocDef and ModelLoader3 read by id,
 * made at loading stage 110 from the config archive. Which group of that archive holds them no
 * caller shows.
 */
class SlotEntry {
    int language;
    PacketType archive;

    SlotEntry(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    PropertyDecoder queueRequest(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void release(byte arg0) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }
}
