/*
 * Holds one test setup: which JLPT levels, word types and starting and ending conjugation forms to
 * draw from, plus question count, test type, optional time limit, pass percentage and an optional
 * vocab list. Computed getters turn the five level flags and the sets of wrapper objects into
 * plain lists or comma-separated labels, filtering conjugation types by word class and negativity.
 * getInvalidConjugationErrorMessage compares the starting and ending selections and builds one
 * message, or null when they are consistent. writeToParcel and CREATOR.createFromParcel must
 * handle fields in exactly the same order, including the 0/1 presence flags and the size prefixes.
 */
package eldedor.japaneseconjugation.poko

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.TestType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType

/**
 * Because this is a data class, equals and hashCode compare all fifteen constructor properties,
 * including the three sets and vocabList, and every property is mutable.
 */
data class TestOption(
        var JLPT5: Boolean = false,
        var JLPT4: Boolean = false,
        var JLPT3: Boolean = false,
        var JLPT2: Boolean = false,
        var JLPT1: Boolean = false,
        var numberOfQuestions: Int = 0,
        var optionName: String = "",
        var testType: TestType = TestType.FILL_IN_THE_BLANK,
        var questionTimeLimit: Int? = null,
        var correctPercent: Int = 100,
        var startingConjugationForms: HashSet<TestOptionConjugationForm> = HashSet(),
        var endingConjugationForms: HashSet<TestOptionConjugationForm> = HashSet(),
        var wordTypes: HashSet<TestOptionWordType> = HashSet(),
        var vocabList: VocabList? = null,
        var testOptionID: Long = 0
) : Parcelable {

    /**
     * Levels are listed from N5 down to N1 in a fixed order; the list is empty when no flag is
     * set.
     */
    val jlptList: List<JLPT>
        get() {
            val list: MutableList<JLPT> = ArrayList()
            if (JLPT5) list.add(JLPT.N5)
            if (JLPT4) list.add(JLPT.N4)
            if (JLPT3) list.add(JLPT.N3)
            if (JLPT2) list.add(JLPT.N2)
            if (JLPT1) list.add(JLPT.N1)
            return list
        }

    val jlptIncludedString: String
        get() {
            // The delimiter is added only once the string is non-empty, so JLPT5 and JLPT3 set
            // gives "5, 3", and no flags gives an empty string.
            var s = ""
            val delim = ", "
            if (JLPT5) {
                s += "5"
            }
            if (JLPT4) {
                s += (if (s.isEmpty()) "4" else "${delim}4")
            }
            if (JLPT3) {
                s += if (s.isEmpty()) "3" else "${delim}3"
            }
            if (JLPT2) {
                s += if (s.isEmpty()) "2" else "${delim}2"
            }
            if (JLPT1) {
                s += if (s.isEmpty()) "1" else "${delim}1"
            }
            return s
        }

    val verbTypeString: String
        get() {
            var s = ""
            // Order follows the iteration order of the wordTypes HashSet, so the label order is
            // not fixed by the enum.
            for (wordType in verbWordTypes) {
                s += appendWordTypeToString(s, wordType)
            }
            return s
        }

    val adjectiveTypeString: String
        get() {
            var s = ""
            for (wordType in adjectiveWordTypes) {
                s += appendWordTypeToString(s, wordType)
            }
            return s
        }

    private fun appendWordTypeToString(baseString: String, wordType: WordType): String {
        // Returns only the piece to append, not the whole string; callers add it with +=. After
        // "Godan" is built, passing Ichidan returns ", " followed by Ichidan's toString.
        return if (baseString.isEmpty()) wordType.toString() else ", $wordType"
    }

    /**
     * Returns every starting form's type without filtering, in HashSet iteration order.
     */
    fun getStartingConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in startingConjugationForms) {
            list.add(form.conjugationType)
        }
        return list
    }

    fun getStartingVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in startingConjugationForms) {
            if (form.conjugationType.wordType() == WordClass.VERB) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getStartingAdjectiveConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in startingConjugationForms) {
            if (form.conjugationType.wordType() == WordClass.ADJECTIVE) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getStartingNegativeVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in startingConjugationForms) {
            // A type must be both in the VERB class and negative to be included.
            if (form.conjugationType.wordType() == WordClass.VERB && form.conjugationType.isNegative()) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getStartingAffirmativeVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in startingConjugationForms) {
            // TOTAL is skipped before the class check, so it never appears here even if its
            // wordType() is VERB and it is not negative.
            if (form.conjugationType == ConjugationType.TOTAL) {
                continue
            }
            if (form.conjugationType.wordType() == WordClass.VERB && !form.conjugationType.isNegative()) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getEndingConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in endingConjugationForms) {
            list.add(form.conjugationType)
        }
        return list
    }

    fun getEndingVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in endingConjugationForms) {
            // Unlike getStartingVerbConjugationTypes, this excludes TOTAL. An ending set holding
            // only TOTAL therefore counts as having no ending verb form in the validation below.
            if (form.conjugationType != ConjugationType.TOTAL &&
                    form.conjugationType.wordType() == WordClass.VERB) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getEndingAdjectiveConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in endingConjugationForms) {
            if (form.conjugationType.wordType() == WordClass.ADJECTIVE) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getEndingNegativeVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in endingConjugationForms) {
            if (form.conjugationType.wordType() == WordClass.VERB && form.conjugationType.isNegative()) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    fun getEndingAffirmativeVerbConjugationTypes(): List<ConjugationType> {
        val list = ArrayList<ConjugationType>()
        for (form in endingConjugationForms) {
            // TOTAL is skipped first, as in the starting affirmative list.
            if (form.conjugationType == ConjugationType.TOTAL) {
                continue
            }
            if (form.conjugationType.wordType() == WordClass.VERB && !form.conjugationType.isNegative()) {
                list.add(form.conjugationType)
            }
        }
        return list
    }

    val wordTypeList: List<WordType>
        get() {
            val list = ArrayList<WordType>()
            // Unwraps each TestOptionWordType to its WordType, dropping the owning ID.
            for (option in wordTypes) {
                list.add(option.wordType)
            }
            return list
        }

    val verbWordTypes: List<WordType>
        get() {
            val list = ArrayList<WordType>()
            for (option in wordTypes) {
                // Only entries that isVerbType() accepts are kept; verbTypeString is built from
                // this list.
                if (option.wordType.isVerbType()) {
                    list.add(option.wordType)
                }
            }
            return list
        }

    val adjectiveWordTypes: List<WordType>
        get() {
            val list = ArrayList<WordType>()
            for (option in wordTypes) {
                // Only entries that isAdjectiveType() accepts are kept; adjectiveTypeString is
                // built from this list.
                if (option.wordType.isAdjectiveType()) {
                    list.add(option.wordType)
                }
            }
            return list
        }

    fun getInvalidConjugationErrorMessage(context: Context?): String? {
        // A null context returns null, the same result as a valid selection, so callers cannot
        // tell the two apart.
        if (context == null) {
            return null
        }

        // Verbs and adjectives each need both a starting and an ending form,
        // and a single starting form may not be the same as a single ending form.
        val startingVerbConjugationTypes = getStartingVerbConjugationTypes()
        val endingVerbConjugationTypes = getEndingVerbConjugationTypes()
        val startingAdjectiveConjugationTypes = getStartingAdjectiveConjugationTypes()
        val endingAdjectiveConjugationTypes = getEndingAdjectiveConjugationTypes()

        val hasStartingVerbForm = startingVerbConjugationTypes.isNotEmpty()
        val hasEndingVerbForm = endingVerbConjugationTypes.isNotEmpty()
        val hasStartingAdjectiveForm = startingAdjectiveConjugationTypes.isNotEmpty()
        val hasEndingAdjectiveForm = endingAdjectiveConjugationTypes.isNotEmpty()

        // Starting verbs without ending verbs get the _select message, and ending verbs without
        // starting verbs get the other one. When both sides or neither side have forms, the result
        // is null.
        val startingVerbEndingVerbError =
                if (hasStartingVerbForm && !hasEndingVerbForm) {
                    context.getString(R.string.conjugation_selection_ending_verb_error_select)
                }
                else if (hasEndingVerbForm && !hasStartingVerbForm) {
                    context.getString(R.string.conjugation_selection_ending_verb_error)
                }
                else {
                    null
                }

        // Same pairing check as for verbs, using the adjective lists and adjective strings.
        val startingAdjectiveEndingAdjectiveError =
                if (hasStartingAdjectiveForm && !hasEndingAdjectiveForm) {
                    context.getString(R.string.conjugation_selection_ending_adjective_error_select)
                }
                else if (hasEndingAdjectiveForm && !hasStartingAdjectiveForm) {
                    context.getString(R.string.conjugation_selection_ending_adjective_error)
                }
                else {
                    null
                }

        // Fires only when each side has exactly one type and they match. Starting {X} with ending
        // {X} is an error, but starting {X, Y} with ending {X} passes.
        val selectionAbsenceOfVerbConjugationError =
                if (startingVerbConjugationTypes.size == 1 && endingVerbConjugationTypes.size == 1 &&
                        startingVerbConjugationTypes == endingVerbConjugationTypes) {
                    context.getString(R.string.conjugation_selection_ending_verb_error_duplicate)
                }
                else {
                    null
                }
        // Same single-element equality check, applied to the adjective lists.
        val selectionAbsenceOfAdjectiveConjugationError =
                if (startingAdjectiveConjugationTypes.size == 1 && endingAdjectiveConjugationTypes.size == 1 &&
                        startingAdjectiveConjugationTypes == endingAdjectiveConjugationTypes) {
                    context.getString(R.string.conjugation_selection_ending_adjective_error_duplicate)
                }
                else {
                    null
                }

        // Errors are joined in a fixed order: verb pairing, verb duplicate, adjective pairing,
        // adjective duplicate. Each is separated by a blank line, so a verb pairing error plus an
        // adjective duplicate gives two paragraphs.
        var message: String? = null
        if (startingVerbEndingVerbError != null) {
            message = startingVerbEndingVerbError
        }
        if (selectionAbsenceOfVerbConjugationError != null) {
            message = if (message == null) selectionAbsenceOfVerbConjugationError else "$message\n\n$selectionAbsenceOfVerbConjugationError"
        }
        if (startingAdjectiveEndingAdjectiveError != null) {
            message = if (message == null) startingAdjectiveEndingAdjectiveError else "$message\n\n$startingAdjectiveEndingAdjectiveError"
        }
        if (selectionAbsenceOfAdjectiveConjugationError != null) {
            message = if (message == null) selectionAbsenceOfAdjectiveConjugationError else "$message\n\n$selectionAbsenceOfAdjectiveConjugationError"
        }

        return message
    }

    /**
     * Resets only the word selection: vocab list cleared, all five levels on, four default word
     * types, and correctPercent back to 100. Conjugation forms, question count, test type and time
     * limit are left unchanged.
     */
    fun resetToDefaultWords() {
        vocabList = null
        JLPT1 = true
        JLPT2 = true
        JLPT3 = true
        JLPT4 = true
        JLPT5 = true
        // Each new word type stores the testOptionID current at call time, replacing the whole
        // previous set.
        wordTypes = hashSetOf(TestOptionWordType(WordType.Godan, testOptionID), TestOptionWordType(WordType.Ichidan, testOptionID), TestOptionWordType(WordType.I, testOptionID), TestOptionWordType(WordType.NA, testOptionID))
        correctPercent = 100
    }

    override fun toString(): String {
        return optionName
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel. Adding, removing or reordering a
     * field must be done in both places, or every later read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as ints 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (JLPT5) 1 else 0)
        dest.writeInt(if (JLPT4) 1 else 0)
        dest.writeInt(if (JLPT3) 1 else 0)
        dest.writeInt(if (JLPT2) 1 else 0)
        dest.writeInt(if (JLPT1) 1 else 0)
        dest.writeInt(numberOfQuestions)
        dest.writeString(optionName)
        // The enum is written by name and restored with valueOf, so renaming a TestType constant
        // breaks reading parcels written under the old name.
        dest.writeString(testType.name)
        // A 0/1 flag precedes the nullable limit, and the value is written only when the flag is
        // 1.
        if (questionTimeLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(questionTimeLimit!!)
        }
        dest.writeInt(correctPercent)
        // Each set is written as its size followed by that many elements, which lets the reader
        // know how many to read.
        dest.writeInt(startingConjugationForms.size)
        for (form in startingConjugationForms) {
            form.writeToParcel(dest, flags)
        }
        dest.writeInt(endingConjugationForms.size)
        for (form in endingConjugationForms) {
            form.writeToParcel(dest, flags)
        }
        dest.writeInt(wordTypes.size)
        for (wordType in wordTypes) {
            wordType.writeToParcel(dest, flags)
        }
        // vocabList uses the same presence flag scheme as questionTimeLimit.
        if (vocabList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vocabList!!.writeToParcel(dest, flags)
        }
        dest.writeLong(testOptionID)
    }

    companion object {
        const val ID = "testOptionID"
        const val TABLE_NAME = "testOptions"

        @JvmField val CREATOR: Parcelable.Creator<TestOption> = object : Parcelable.Creator<TestOption> {
            override fun createFromParcel(source: Parcel): TestOption {
                // Starts from default values and then overwrites each field as it is read, in
                // write order.
                val testOption = TestOption()
                testOption.JLPT5 = source.readInt() != 0
                testOption.JLPT4 = source.readInt() != 0
                testOption.JLPT3 = source.readInt() != 0
                testOption.JLPT2 = source.readInt() != 0
                testOption.JLPT1 = source.readInt() != 0
                testOption.numberOfQuestions = source.readInt()
                // The !! throws if the parcel held null, which writeToParcel never writes for the
                // non-null optionName.
                testOption.optionName = source.readString()!!
                // valueOf throws IllegalArgumentException if the stored name matches no TestType
                // constant.
                testOption.testType = TestType.valueOf(source.readString()!!)
                // The second readInt runs only when the flag is nonzero, mirroring the write side.
                // A stored limit of 0 still comes back as 0, not null.
                testOption.questionTimeLimit = if (source.readInt() == 0) null else source.readInt()
                testOption.correctPercent = source.readInt()
                val startingConjugationFormsCount = source.readInt()
                // The size prefix is used as the initial capacity before the loop reads exactly
                // that many forms.
                testOption.startingConjugationForms = HashSet(startingConjugationFormsCount)
                repeat(startingConjugationFormsCount) { testOption.startingConjugationForms.add(TestOptionConjugationForm.CREATOR.createFromParcel(source)) }
                val endingConjugationFormsCount = source.readInt()
                testOption.endingConjugationForms = HashSet(endingConjugationFormsCount)
                repeat(endingConjugationFormsCount) { testOption.endingConjugationForms.add(TestOptionConjugationForm.CREATOR.createFromParcel(source)) }
                val wordTypesSize = source.readInt()
                testOption.wordTypes = HashSet(wordTypesSize)
                repeat(wordTypesSize) { testOption.wordTypes.add(TestOptionWordType.CREATOR.createFromParcel(source)) }
                // Reads the presence flag and parses a VocabList only when it is 1.
                testOption.vocabList = if (source.readInt() == 0) null else VocabList.CREATOR.createFromParcel(source)
                // The ID is written last, so it is read last.
                testOption.testOptionID = source.readLong()
                return testOption
            }

            // Gives Android a typed array of empty slots to fill when it unparcels arrays of this
            // type.
            override fun newArray(size: Int): Array<TestOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
