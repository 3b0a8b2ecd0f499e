/**
 * An interface that declares no methods and is the return type of CommandBuffer.createCubeMap.
 */
interface CubeMap {
}
