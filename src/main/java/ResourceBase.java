/** A request for an archive group from the update server; failed is set when it cannot be completed. */
abstract class ResourceBase extends ResourceSource {
    boolean failed;
    static AsyncLoader loader;

    ResourceBase() {
    }
}
