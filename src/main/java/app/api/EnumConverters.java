/*
 * Room converters for enums: any enum is stored by name(), but reading back always yields
 * ShortcutType.
 */
package app.api;

import androidx.room.TypeConverter;
import de.talnolor.shortcuts.ShortcutType;

public class EnumConverters extends ConnectionConverters {

    @TypeConverter
    public static String enumToString(Enum shortcutType) {
        return shortcutType == null ? null : shortcutType.name();
    }

    @TypeConverter
    public static ShortcutType stringToEnum(String value) {
        // Enum.valueOf throws IllegalArgumentException for a name that ShortcutType lacks.
        return value == null ? null : ShortcutType.valueOf(value);
    }

}
