class PacketState {
    static int stateCode;
}
