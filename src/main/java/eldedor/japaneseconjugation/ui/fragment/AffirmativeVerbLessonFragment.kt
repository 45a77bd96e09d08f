package eldedor.japaneseconjugation.ui.fragment

import eldedor.japaneseconjugation.poko.enums.ConjugationType.*

/**
 * The affirmative tab of [VerbLessonFragment].
 */
class AffirmativeVerbLessonFragment : VerbLessonFormsFragment(listOf(
    POLITE, PAST, POLITE_PAST, TE_FORM, POTENTIAL, PROGRESSIVE, CAUSATIVE, PASSIVE,
    CAUSATIVE_PASSIVE, VOLITIONAL, POLITE_VOLITIONAL, COMMAND, POLITE_COMMAND, BA, TAI
))
