class SelectedActionName {
    static int text;
}
