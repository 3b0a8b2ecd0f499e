class Pool extends ModelMesh {
    Pool() {
    }

    Pool(SoftwareRenderer arg0) {
    }
}
