class RenderBatch extends Batch {
    RenderBatch() {
    }
}
