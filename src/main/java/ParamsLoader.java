class ParamsLoader {
    ParamDefinition find(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
