/**
 * Holds the one shared ResourceQueueInstance in the static field instance.
 */
class ResourceQueue {
    static ResourceQueueInstance instance;
}
