/*
 * Compares either two byte arrays or two files, with the choice fixed by the constructor's mode.
 * Mode 0 casts both arguments to ByteArray, and any other mode casts them to File, so a mismatched
 * type throws ClassCastException.
 */
package comparators

import com.sec.imslogger.extensions.creationTimeMillis
import java.io.File

class ByteArrayFileComparator(
    private val mode: Int
): Comparator<Any> {
    override fun compare(first: Any, second: Any): Int {
        when (mode) {
            0 -> {
                val bytes1 = first as ByteArray
                val bytes2 = second as ByteArray
                // Only arrays of equal size are compared by content, as signed bytes, and the
                // first differing byte decides. For example, 0x7F against 0x80 (-128) gives 127 -
                // (-128) = 255, a positive result.
                if (bytes1.size == bytes2.size) {
                    for (i in bytes1.indices) {
                        if (bytes1[i] != bytes2[i]) {
                            return bytes1[i] - bytes2[i]
                        }
                    }
                }
                // This is reached when sizes differ, ordering the shorter array first without
                // looking at content, or when equal-size arrays match fully, giving 0.
                return bytes1.size - bytes2.size
            }
            else -> {
                val file1 = first as File
                val file2 = second as File
                // Dummy files sort before all others, the rest by creation time
                if (file1.absolutePath.contains("dummy") && !file2.absolutePath.contains("dummy")) return -1
                if (!file1.absolutePath.contains("dummy") && file2.absolutePath.contains("dummy")) return 1
                // Files whose paths both contain "dummy", or neither does, are ordered by creation
                // time, earliest first.
                val date1 = file1.creationTimeMillis()
                val date2 = file2.creationTimeMillis()
                return when {
                    date1 < date2 -> -1
                    date1 == date2 -> 0
                    else -> 1
                }
            }
        }
    }
}
