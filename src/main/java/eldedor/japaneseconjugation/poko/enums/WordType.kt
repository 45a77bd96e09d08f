package eldedor.japaneseconjugation.poko.enums

enum class WordType {
    Godan,
    Ichidan,
    NA,
    I;

    /**
     * Each value is in exactly one of these two groups. A new value would be in neither until it
     * is added here.
     */
    fun isVerbType(): Boolean = this == Godan || this == Ichidan

    fun isAdjectiveType(): Boolean = this == NA || this == I
}
