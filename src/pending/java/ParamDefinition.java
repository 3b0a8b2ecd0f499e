class ParamDefinition {
    int defaultValue;
}
