class Players {
    static PlayerEntity local;
}
