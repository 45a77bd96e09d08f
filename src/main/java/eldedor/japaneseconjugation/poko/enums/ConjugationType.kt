/*
 * Lists each conjugation form the app drills, pairing a type string with a display label, where
 * each NEGATIVE_ verb form carries its affirmative label. isNegative and wordType classify every
 * constant by polarity and by verb or adjective, and the companion's list getters filter values()
 * through those two methods, so a new constant needs a branch in both. Constants cross Android
 * Parcels as their name: writeToParcel writes name and CREATOR reads it back with valueOf.
 */
package eldedor.japaneseconjugation.poko.enums

import android.os.Parcel
import android.os.Parcelable

enum class ConjugationType(val type: String, val label: String) : Parcelable {

    TOTAL("Total", "Total"),

    NON_PAST("Non-past", "Non-past"),
    PAST("Past", "Past"),

    POLITE("Polite", "Polite"),
    POLITE_PAST("Polite Past", "Polite Past"),

    TE_FORM("Te Form", "Te Form"),
    POTENTIAL("Potential", "Potential"),
    PROGRESSIVE("Progressive", "Progressive"),

    CAUSATIVE("Causative", "Causative"),
    PASSIVE("Passive", "Passive"),
    CAUSATIVE_PASSIVE("Causative Passive", "Causative Passive"),

    VOLITIONAL("Volitional", "Volitional"),
    POLITE_VOLITIONAL("Polite Volitional", "Polite Volitional"),

    COMMAND("Command", "Command"),
    POLITE_COMMAND("Polite Command", "Polite Command"),
    BA("ば Conditional","ば Conditional"),

    TAI("Tai Form", "Tai Form"),


//    Negative types carry the label of their affirmative counterpart
    NEGATIVE("Negative", "Non-past"),
    NEGATIVE_PAST("Negative Past", "Past"),

    NEGATIVE_POLITE("Polite Negative", "Polite"),
    NEGATIVE_POLITE_PAST("Polite Negative Past", "Polite Past"),

    NEGATIVE_TE_FORM("Negative Te Form", "Te Form"),

    NEGATIVE_POTENTIAL("Negative Potential", "Potential"),
    NEGATIVE_PROGRESSIVE("Negative Progressive", "Progressive"),

    NEGATIVE_CAUSATIVE("Negative Causative", "Causative"),
    NEGATIVE_PASSIVE("Negative Passive", "Passive"),
    NEGATIVE_CAUSATIVE_PASSIVE("Negative Causative Passive", "Causative Passive"),

    NEGATIVE_VOLITIONAL("Negative Volitional", "Volitional"),
    NEGATIVE_POLITE_VOLITIONAL("Negative Polite Volitional", "Polite Volitional"),

    NEGATIVE_COMMAND("Negative Command", "Command"),

    ADJECTIVE_NON_PAST("Non-past", "Non-past"),
    ADJECTIVE_NEGATIVE("Negative", "Negative"),
    ADJECTIVE_PAST("Past", "Past"),
    ADJECTIVE_NEGATIVE_PAST("Negative Past", "Negative Past"),
    ADJECTIVE_BA("ば Conditional","ば Conditional"),
    ADJECTIVE_TE("Te Form", "Te Form");

    /**
     * Splits constants by polarity: TOTAL and every affirmative verb or adjective form give false,
     * while the NEGATIVE_ verb forms plus ADJECTIVE_NEGATIVE and ADJECTIVE_NEGATIVE_PAST give
     * true.
     */
    fun isNegative():Boolean{
        when(this) {
            TOTAL, NON_PAST, PAST, POLITE, POLITE_PAST, TE_FORM, POTENTIAL, PROGRESSIVE, CAUSATIVE,
            PASSIVE, CAUSATIVE_PASSIVE, VOLITIONAL, POLITE_VOLITIONAL, COMMAND, POLITE_COMMAND,
            BA, TAI, ADJECTIVE_NON_PAST, ADJECTIVE_PAST, ADJECTIVE_BA, ADJECTIVE_TE -> return false

            NEGATIVE, NEGATIVE_PAST, NEGATIVE_POLITE, NEGATIVE_POLITE_PAST, NEGATIVE_TE_FORM,
            NEGATIVE_POTENTIAL, NEGATIVE_PROGRESSIVE, NEGATIVE_CAUSATIVE, NEGATIVE_PASSIVE,
            NEGATIVE_CAUSATIVE_PASSIVE, NEGATIVE_VOLITIONAL, NEGATIVE_POLITE_VOLITIONAL,
            ADJECTIVE_NEGATIVE, ADJECTIVE_NEGATIVE_PAST, NEGATIVE_COMMAND -> return true

        }
    }

    /**
     * Maps each constant to the word class it conjugates; TOTAL falls under VERB, so the verb
     * lists exclude it explicitly while adjectiveConjugations needs no such check.
     */
    fun wordType(): WordClass {
        when(this) {
            TOTAL, NON_PAST, PAST, POLITE, POLITE_PAST, TE_FORM, POTENTIAL, PROGRESSIVE, CAUSATIVE,
            PASSIVE, CAUSATIVE_PASSIVE, VOLITIONAL, POLITE_VOLITIONAL, COMMAND, POLITE_COMMAND,
            BA, TAI, NEGATIVE, NEGATIVE_PAST, NEGATIVE_POLITE, NEGATIVE_POLITE_PAST, NEGATIVE_TE_FORM,
            NEGATIVE_POTENTIAL, NEGATIVE_PROGRESSIVE, NEGATIVE_CAUSATIVE, NEGATIVE_PASSIVE,
            NEGATIVE_CAUSATIVE_PASSIVE, NEGATIVE_VOLITIONAL, NEGATIVE_POLITE_VOLITIONAL, NEGATIVE_COMMAND-> return WordClass.VERB

            ADJECTIVE_NON_PAST, ADJECTIVE_NEGATIVE, ADJECTIVE_PAST, ADJECTIVE_BA,
            ADJECTIVE_NEGATIVE_PAST, ADJECTIVE_TE -> return WordClass.ADJECTIVE
        }
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<ConjugationType> = object : Parcelable.Creator<ConjugationType> {
            override fun newArray(size: Int): Array<ConjugationType?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ConjugationType {
                // Reads the name written by writeToParcel; a null string fails the non-null
                // assertion and an unknown name makes valueOf throw IllegalArgumentException.
                return ConjugationType.valueOf(parcel.readString()!!)
            }
        }

        // returns the type whose absolute hashCode equals the given value, or null
        fun getConjugationTypeForPositiveHashCode(hashCode: Int): ConjugationType? {
            // Enum hashCode is the object's identity hash, so a value passed here matches only
            // within the same running process.
            for (conjugationType in ConjugationType.values())
                // abs lets callers pass a non-negative number: a constant whose hash is -42
                // matches the argument 42.
                if (Math.abs(conjugationType.hashCode()) == hashCode)
                    return conjugationType
            return null
        }

        /**
         * Builds a fresh list on each access, in declaration order, holding every verb form,
         * affirmative and negative, except TOTAL.
         */
        val verbConjugations: List<ConjugationType>
            get() {
                val conjugations = mutableListOf<ConjugationType>()
                for (c in ConjugationType.values())
                    if (c != ConjugationType.TOTAL && c.wordType() == WordClass.VERB) {
                        conjugations.add(c)
                    }
                return conjugations
            }

        /**
         * Same filter limited to forms where isNegative is false, so NON_PAST through TAI.
         */
        val affirmativeVerbConjugations: List<ConjugationType>
            get() {
                val conjugations = mutableListOf<ConjugationType>()
                for (c in ConjugationType.values())
                    if (c != ConjugationType.TOTAL && c.wordType() == WordClass.VERB && !c.isNegative()) {
                        conjugations.add(c)
                    }
                return conjugations
            }

        /**
         * Negative verb forms only, NEGATIVE through NEGATIVE_COMMAND; the VERB check keeps out
         * the two negative adjective forms.
         */
        val negativeVerbConjugations: List<ConjugationType>
            get() {
                val conjugations = mutableListOf<ConjugationType>()
                for (c in ConjugationType.values())
                    if (c != ConjugationType.TOTAL && c.wordType() == WordClass.VERB && c.isNegative()) {
                        conjugations.add(c)
                    }
                return conjugations
            }

        /**
         * All six ADJECTIVE_ constants, affirmative and negative together, in declaration order.
         */
        val adjectiveConjugations: List<ConjugationType>
            get() {
                val conjugations = mutableListOf<ConjugationType>()
                for (c in ConjugationType.values())
                    if (c.wordType() == WordClass.ADJECTIVE)
                        conjugations.add(c)
                return conjugations
            }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }
}
