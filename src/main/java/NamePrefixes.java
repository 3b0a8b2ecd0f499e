/**
 * Holds one static String array, values, which stays null until assigned.
 */
class NamePrefixes {
    static String[] values;
}
