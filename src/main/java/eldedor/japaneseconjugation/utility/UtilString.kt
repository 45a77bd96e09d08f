/*
 * Treats both null and "" as empty and returns true.
 */
package eldedor.japaneseconjugation.utility

class UtilString {
    companion object {
        fun isNullOrEmpty(text: String?) = text == null || text.isEmpty()
    }
}
