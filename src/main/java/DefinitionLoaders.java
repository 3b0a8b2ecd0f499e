/**
 * One static icon loader reference, iconLoader, shared by all callers and null until assigned.
 */
class DefinitionLoaders {
    static DefinitionLoadersIconLoader iconLoader;
}
