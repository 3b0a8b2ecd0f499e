/**
 * Keeps one static int, instance, which starts at zero until assigned.
 */
class BaseLoader {
    static int instance;
}
