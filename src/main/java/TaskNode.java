/**
 * A ContextHolder that carries one TimedTask, plus a static int, pooledCount, shared by all nodes.
 */
class TaskNode extends ContextHolder {
    static int pooledCount;
    TimedTask task;
}
