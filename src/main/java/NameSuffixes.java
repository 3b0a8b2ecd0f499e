/**
 * Holds one static String array, values, which stays null until assigned.
 */
class NameSuffixes {
    static String[] values;
}
