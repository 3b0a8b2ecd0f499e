class ResourceQueueInstance {
    int nextId(byte arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }
}
