/**
 * Holds a static ObjectDefinitionsLoader, null until set; its get, as shown, returns null.
 */
class ObjectDefinitions {
    static ObjectDefinitionsLoader loader;
}
