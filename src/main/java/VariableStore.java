/**
 * Holds the static int current, which starts at zero; no code here updates it.
 */
class VariableStore {
    static int current;
}
