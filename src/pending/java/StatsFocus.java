class StatsFocus {
    int id;
}
