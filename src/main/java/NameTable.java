class NameTable {
    static char[] base37Chars;
}
