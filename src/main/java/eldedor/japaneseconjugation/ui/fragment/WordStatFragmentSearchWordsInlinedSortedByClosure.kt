/*
 * Orders Word items by the first element of their romaji; other element types throw
 * ClassCastException, and empty romaji makes first() throw.
 */
package eldedor.japaneseconjugation.ui.fragment

import eldedor.japaneseconjugation.poko.Word
import kotlin.comparisons.compareValues

class WordStatFragmentSearchWordsInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues(
            (lhs as Word).romaji.first(),
            (rhs as Word).romaji.first()
        )
    }
}
