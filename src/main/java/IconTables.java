/**
 * Holds one static int array, alternateIcons, with no logic of its own.
 */
class IconTables {
    static int[] alternateIcons;
}
