/**
 * One static int, main, shared by all callers and zero until assigned.
 */
class DefaultFonts {
    static int main;
}
