class StoredLogin {
    static int token;
}
