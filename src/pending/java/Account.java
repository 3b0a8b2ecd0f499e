class Account {
    static ItemDefinition current;
    static int token;
}
