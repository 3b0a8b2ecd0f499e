/**
 * Two static integers, k and u, both zero until assigned and shared across the program.
 */
class ac {
    static int k;
    static int u;
}
