/*
 * Lets Room store a WordClass as its constant name; reading an unknown name throws
 * IllegalArgumentException from valueOf.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import eldedor.japaneseconjugation.poko.enums.WordClass

class WordClassStringTypeConverter {
    @TypeConverter
    fun fromWordClass(value: WordClass):String{
        return value.name
    }

    @TypeConverter
    fun toWordClass(value: String):WordClass{
        return WordClass.valueOf(value)
    }
}
