class RouteQueueX {
    static int[] values;
}
