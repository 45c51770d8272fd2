/*
 * Holds a current and a required API version, where Version orders dotted numeric strings
 * component by component.
 */
package com.calnolix.lockenkeyring.domain.model

class ApiVersion {
    var currentApiVersion: Version? = null
    var requiredApiVersion: Version? = null

    class Version(val version: String) : Comparable<Version> {

        override fun compareTo(other: Version): Int {
            // Trailing empty segments left by a final dot are dropped, so "2.1." compares like
            // "2.1".
            val thisSplit = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val thatSplit = other.version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val length = Math.max(thisSplit.size, thatSplit.size)
            for (i in 0 until length) {
                if (i >= thisSplit.size || i >= thatSplit.size) {
                    // When one side runs out of components first, the longer one wins: "1.2"
                    // against "1.2.0" gives -1 even though the extra part is zero.
                    return if (i < thatSplit.size) -1 else 1
                }
                // A component that is not an integer makes parseInt throw NumberFormatException.
                val thisValue = Integer.parseInt(thisSplit[i])
                val thatValue = Integer.parseInt(thatSplit[i])
                if (thisValue < thatValue) {
                    return -1
                } else if (thisValue > thatValue) {
                    return 1
                }
            }
            return 0
        }
    }
}
