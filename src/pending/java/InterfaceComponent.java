class InterfaceComponent {
}
