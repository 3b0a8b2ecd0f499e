class UiRoot {
    static Object current;
    static boolean needsRedraw;
    static QueueTarget target;
    static UiRootToolkit toolkit;
    static String tooltipText;
    /** The release-candidate environment; ChatPanel.buildServerUrl maps it to "www-wtrc". */
    static LabelSet wtrcCode = new LabelSet("WTRC", 1);
}
