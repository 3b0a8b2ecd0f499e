/**
 * Gathers the fourteen EntityList constants that PacketType holds into one array; arg0 takes no
 * part.
 */
class EntityListTypes {
    /** Every EntityList constant there is: PacketType's, ids 14 to 27. */
    static EntityList[] all(boolean arg0) {
        // The array is new on every call, so changing it leaves PacketType's fields as they are.
        return new EntityList[] { PacketType.typeFor14, PacketType.typeFor15, PacketType.typeFor16,
                PacketType.typeFor17, PacketType.typeFor18, PacketType.typeFor19, PacketType.typeFor20,
                PacketType.typeFor21, PacketType.typeFor22, PacketType.typeFor23, PacketType.typeFor24,
                PacketType.typeFor25, PacketType.typeFor26, PacketType.typeFor27 };
    }
}
