/**
 * Holds one static MessagesLoading, loading, whose get method returns a ModelDefinition2.
 */
class Messages {
    static MessagesLoading loading;
}
