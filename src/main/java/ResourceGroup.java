/**
 * Holds one shared int, fileId, which is zero until something assigns it.
 */
class ResourceGroup {
    static int fileId;
}
