class MenuState {
    static int menu;
    static Object openMenu;

    static void reset(int arg0, int arg1) {
        // No caller shows more.
    }
}
