class NetState {
    static DefaultBuffer buffer;
    static InStream inStream;
}
