/*
 * Casts without throwing: each overload returns null when the value is not a T.
 */
package eldedor.japaneseconjugation.utility

import java.io.Serializable

class UtilGeneral {
    companion object {
        inline fun <reified T: Serializable>safeCast(anything: Serializable?) = anything as? T
        inline fun <reified T: Any> safeCast(anything: Any) = anything as? T

    }
}
