// Stand-in for the vendor member StorageVolume.semGetPath(), which the host framework lacks: the volume's own path.
package android.os.storage

fun StorageVolume.semGetPath(): String = path
