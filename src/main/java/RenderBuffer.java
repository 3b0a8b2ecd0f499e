/**
 * Holds one static Object, buffer, shared through the class itself.
 */
class RenderBuffer {
    static Object buffer;
}
