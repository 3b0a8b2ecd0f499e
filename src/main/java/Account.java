/**
 * Shares one PaletteTable and one int token as static state; they start as null and 0.
 */
class Account {
    static PaletteTable current;
    static int token;
}
