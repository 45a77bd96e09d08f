/*
 * Lets Room store a WordType as its constant name and read it back.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import eldedor.japaneseconjugation.poko.enums.WordType

class WordTypeStringTypeConverter {
    @TypeConverter
    fun fromWordType(value: WordType):String{
        return value.name
    }

    @TypeConverter
    fun toWordType(value: String):WordType{
        // A stored name that matches no constant reads back as Godan, so loading the row does not
        // fail.
        return try {
            WordType.valueOf(value)
        } catch (e:IllegalArgumentException) {
            WordType.Godan
        }
    }
}
