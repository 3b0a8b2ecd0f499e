class RenderBatchTextured extends RenderBatch {
    RenderBatchTextured() {
    }

    RenderBatchTextured(SoftwareRenderer arg0, GraphicsContext arg1, TextureData[] arg2, int[] arg3, int[] arg4) {
    }
}
