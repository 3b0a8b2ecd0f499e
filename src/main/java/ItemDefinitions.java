/**
 * Holds one static ItemDefinitionsLoader, loader, with no logic of its own.
 */
class ItemDefinitions {
    static ItemDefinitionsLoader loader;
}
