class Surface {
}
