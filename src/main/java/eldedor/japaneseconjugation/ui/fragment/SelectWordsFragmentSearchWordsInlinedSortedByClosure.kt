package eldedor.japaneseconjugation.ui.fragment

import eldedor.japaneseconjugation.poko.Word

// Orders words by their first romaji reading.
class SelectWordsFragmentSearchWordsInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(n1: T, n2: T): Int {
        // Compares only the first element; first() throws NoSuchElementException when romaji is
        // empty.
        return compareValues((n1 as Word).romaji.first(),(n2 as Word).romaji.first())
    }
}
