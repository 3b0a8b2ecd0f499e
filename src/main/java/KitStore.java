/**
 * Holds one static int, instance, with no logic of its own.
 */
class KitStore {
    static int instance;
}
