class MenuText {
    static MenuTextExtraOption extraOption;
    static AsyncLoader groundAction;

    static String getTooltip(Entity arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
