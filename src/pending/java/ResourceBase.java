class ResourceBase {
    boolean failed;
    static AsyncLoader loader;

    ResourceBase() {
    }
}
