/**
 * Holds one static RenderTargetToolkit, toolkit, shared through the class itself.
 */
class RenderTarget {
    static RenderTargetToolkit toolkit;
}
