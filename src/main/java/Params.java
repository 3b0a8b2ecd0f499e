/**
 * A single static ParamsLoader, loader, null until assigned.
 */
class Params {
    static ParamsLoader loader;
}
