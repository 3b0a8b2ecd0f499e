/**
 * One static int array, table, shared by all callers and null until assigned.
 */
class ColorSources {
    static int[] table;
}
