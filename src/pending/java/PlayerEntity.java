class PlayerEntity extends Local {
    PlayerEntity() {
    }
}
