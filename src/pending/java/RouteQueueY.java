class RouteQueueY {
    static int[] values;
}
