/*
 * Five JLPT levels declared from N5 to N1, so ordinals run 0 to 4.
 */
package eldedor.japaneseconjugation.poko.enums

enum class JLPT {
    N5, N4, N3, N2, N1
}
