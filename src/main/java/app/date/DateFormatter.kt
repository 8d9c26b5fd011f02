/*
 * Formats and parses dates with a pattern string, using the default locale. Each call builds a
 * fresh SimpleDateFormat, so no formatter state is shared between calls.
 */
package app.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter {

    companion object {
        @JvmStatic
        fun format(date: Date?, format: String?): String? {
            // A null or empty format returns null.
            return if (date != null && !format.isNullOrEmpty()) {
                // A null date also returns null.
                SimpleDateFormat(format, Locale.getDefault()).format(date)
            } else {
                null
            }
        }

        /**
         * A null string or a null or empty format returns null. Unparsable text makes
         * SimpleDateFormat.parse throw ParseException.
         */
        fun parse(dateString: String?, format: String?): Date? {
            return if (dateString != null && !format.isNullOrEmpty()) {
                SimpleDateFormat(format, Locale.getDefault()).parse(dateString)
            } else {
                null
            }
        }
    }
}
