/**
 * Holds two static ints, fileId and lookAtTileX, shared through the class.
 */
class RenderContext3 {
    static int fileId;
    static int lookAtTileX;
}
