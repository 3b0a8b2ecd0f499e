/**
 * What CanvasHolderCanvas.lookup finds for a slot id: InterfaceHandler.dispatchPacket hands it the
 * value byte that a slot packet carries.
 */
class CanvasSlot {
    void update(int arg0, int arg1) {
        // No caller shows more.
    }
}
