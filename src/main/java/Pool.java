/**
 * ClientCounter's model: drawn like CanvasModel, but through the Rasterizer of the drawing thread's
 * RoomView, whose ten scratch models are Pools.
 */
class Pool extends CanvasModel {
    Pool(SoftwareRenderer renderer) {
        super(renderer);
    }

    Pool(SoftwareRenderer renderer, Model2 model, int renderFlags, int brightness, int lightFalloff, int reserved) {
        super(renderer, model, renderFlags, brightness, lightFalloff, reserved);
    }

    Pool(SoftwareRenderer renderer, ModelMesh[] models) {
        super(renderer, models);
    }

    Rasterizer rasterizer() {
        // Throws ClassCastException unless sortCache is a RoomView. Each drawing thread's RoomView
        // supplies its own Rasterizer.
        return ((RoomView) this.sortCache).layout;
    }

    CanvasModel newModel() {
        // Models made from this one are Pools too, so they keep this rasterizer lookup.
        return new Pool(this.engine);
    }
}
