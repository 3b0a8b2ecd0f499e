class OutPacket {
}
