/**
 * Holds a static cache and layout map, plus one CommandBuffer per instance; constructors store
 * nothing.
 */
class BitLayouts {
    static BitLayoutsCache cache;
    CommandBuffer commandBuffer;
    static IntMap layouts;
    static int s;

    BitLayouts() {
    }

    BitLayouts(ImageSource arg0) {
    }

    BitLayouts(GlRenderer arg0) {
    }
}
