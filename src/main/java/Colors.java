/**
 * One static int, objectOptionPacket, shared by all callers and zero until assigned.
 */
class Colors {
    static int objectOptionPacket;
}
