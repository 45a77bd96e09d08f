/*
 * Joins the items of any collection into one comma-separated string, for example "a, b, c".
 */
package eldedor.japaneseconjugation.extensions

fun <T> Collection<T>.toCommaSeparatedString(): String {
    var resultString = ""
    forEach { item ->
        val resultItem = if (resultString.isNotEmpty()) ", $item" else item
        resultString += resultItem
    }
    return resultString
}
