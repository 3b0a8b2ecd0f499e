class ResourceArchives {
    static java.net.URL archive;
}
