/**
 * Holds one static Files instance, files, null until some code assigns it.
 */
class Storage {
    static Files files;
}
