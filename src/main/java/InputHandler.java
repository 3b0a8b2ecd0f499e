/**
 * Holds one static Config2, mouse, with no logic of its own.
 */
class InputHandler {
    static Config2 mouse;
}
