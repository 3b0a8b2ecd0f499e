/**
 * Static holders: a LoginScenePacketSender named current and two memory figures kept as ints.
 */
class SystemInfo {
    static LoginScenePacketSender current;
    static int maxMemory;
    static int memorySize;
}
