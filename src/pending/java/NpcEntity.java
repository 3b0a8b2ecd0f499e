class NpcEntity extends Actor {
}
