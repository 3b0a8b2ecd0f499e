class NodeCaches {
    static NodeCachesNodeTable nodeTable;
}
