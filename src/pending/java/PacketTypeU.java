class PacketTypeU {
    int a;
}
