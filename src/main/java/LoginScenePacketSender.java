class LoginScenePacketSender {
    void commit(int arg0) {
        // No caller shows more.
    }

    LoginScenePacketSender getOutput(int arg0) {
        // No caller shows more.
        return null;
    }

    Reply getReply(int arg0) {
        // No caller shows more.
        return null;
    }

    Object getValue(int arg0) {
        // No caller shows more.
        return null;
    }

    void send(int arg0, OutPacket arg1) {
        // No caller shows more.
    }

    void send(int arg0, Reply arg1) {
        // No caller shows more.
    }

    void setParam(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setState(int arg0, int arg1) {
        // No caller shows more.
    }

    void write(boolean arg0, PacketBuffer arg1) {
        // No caller shows more.
    }

    void write(int arg0, int arg1) {
        // No caller shows more.
    }

    void write(int arg0, Object arg1) {
        // No caller shows more.
    }

    void write(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void write(boolean arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
