class BitLayouts {
    static BitLayoutsCache cache;
    CommandBuffer commandBuffer;
    static IntMap layouts;
    static int s;

    BitLayouts() {
    }

    BitLayouts(ImageSource arg0) {
    }

    BitLayouts(GraphicsContext2 arg0) {
    }
}
