/**
 * A static array of Session objects, entries, which is null until some code allocates it.
 */
class WorldList {
    static Session[] entries;
}
