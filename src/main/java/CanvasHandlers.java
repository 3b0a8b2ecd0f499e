class CanvasHandlers {
    /** A drawing surface sized to the canvas as it is now; guard is not read. */
    static CanvasHandler create(java.awt.Canvas canvas, byte guard) {
        // A new producer on every call; nothing is kept between calls.
        CanvasImageProducer producer = new CanvasImageProducer();
        producer.init(127, canvas);
        return producer;
    }
}
