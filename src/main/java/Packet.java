final class Packet extends CanvasHandle {

    Packet() {
    }

    int index;
    static DefaultBuffer defaultSpec = new DefaultBuffer(43, -1);
    static int[] scratch = new int[13];
    static int callCount;
    static int opCount;
    int rank;
    int flags;
    int kind;
    static int[] bitMasks = { 1, 2, 4, 8 };
    Entity listener;
    String label;
    static int counter = 0;
    Entity target;
    int depth;
    Object[] items;
    static float scale;
    boolean active;
    static int[] buffer = new int[4];
    int offset;
    static LabelSet headerSpec = new LabelSet("WTWIP", 3);
    static int frame = 0;

    public static void clearStatics(byte key) {
        try {
            if (key != 88) {
                return;
            }
            Packet.scratch = null;
            Packet.defaultSpec = null;
            Packet.buffer = null;
            Packet.bitMasks = null;
            Packet.headerSpec = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cl.C(").append(key).append(')').toString());
        }
    }

    static final int findNearest(int tag, int mode, int py, int px) {
        try {
            opCount++;
            if (BaseDefinition.loadPercent < 100) {
                return -2;
            }
            int best = -2;
            int bestDist = Integer.MAX_VALUE;
            int cx = -MapRenderer.offsetX + px;
            int cy = -MapRenderer.offsetY + py;
            if (mode != 43) {
                Packet.clearStatics((byte) -55);
            }
            Rect rect = (Rect) MapRenderer.drawList.first((byte) -39);
            for (;;) {
                if (rect == null) {
                    return best;
                }
                if (~tag == ~rect.tag) {
                    int sx = rect.x;
                    int sy = rect.y;
                    // x goes above bit 14, y stays in the low bits
                    int result = sy + MapRenderer.offsetY | sx + MapRenderer.offsetX << 862737038;
                    int dist = (-sy + cy) * (-sy + cy) + (cx + -sx) * (-sx + cx);
                    if (best < 0 || bestDist > dist) {
                        best = result;
                        bestDist = dist;
                    }
                }
                rect = (Rect) MapRenderer.drawList.next((byte) 121);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cl.A(").append(tag).append(',').append(mode).append(',').append(py)
                    .append(',').append(px).append(')').toString());
        }
    }

    static final boolean isSpecialChar(int limit, char c) {
        try {
            ++callCount;
            if (((~c < -1) && (~c > -129)) || (c >= '\u00A0' && (~c >= -256)))
                return true;
            if (limit <= 97)
                Packet.headerSpec = null;
            if (c != '\u0000') {
                for (int i = 0; ~i > ~ColorTable.allowedChars.length; ++i) {
                    if (~c == ~ColorTable.allowedChars[i])
                        return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cl.B(").append(limit).append(',').append(c).append(')').toString());
        }
    }

    void e(int arg0) {
        // No caller shows more.
    }
}
