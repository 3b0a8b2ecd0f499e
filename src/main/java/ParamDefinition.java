/**
 * One int per instance, defaultValue, which is 0 unless code sets it.
 */
class ParamDefinition {
    int defaultValue;
}
