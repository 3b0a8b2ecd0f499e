class UiRoot {
    static Object current;
    static boolean needsRedraw;
    static QueueTarget target;
    static UiRootToolkit toolkit;
    static String tooltipText;
    static int wtrcCode;
}
