/*
 * Lets Room store a ConjugationType as its constant name and read it back; an unknown stored name
 * makes valueOf throw IllegalArgumentException.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import eldedor.japaneseconjugation.poko.enums.ConjugationType

class ConjugationTypeStringTypeConverter {
    @TypeConverter
    fun fromConjugationType(value: ConjugationType):String{
        return value.name
    }

    @TypeConverter
    fun toConjugationType(value: String):ConjugationType{
        return ConjugationType.valueOf(value)
    }
}
