/**
 * Holds two Config2 references plus a plane and a type id; LocTable.entries keeps an array of
 * these.
 */
class LocInstance {
    Config2 config;
    Config2 layer;
    int plane;
    int typeId;

    LocInstance() {
    }

    LocInstance(Toolkit arg0, PacketBuffer arg1, int arg2) {
    }

    void applyDefinition(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
