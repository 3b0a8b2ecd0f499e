/**
 * Holds one static NodeDeque2Definitions reference, definitions, null until something assigns it.
 */
class NodeDeque2 {
    static NodeDeque2Definitions definitions;
}
