/*
 * Reads a tour's custom properties from TourMLManager by fixed string keys and turns them into
 * display values for the tour header. Values that name text, such as the subtitle and the type
 * labels, go through TranslationManager for the default locale. Dates are parsed from
 * day/month/year text and reprinted with an abbreviated month name. The title and duration are
 * joined into one styled string. Missing properties yield null, false or a fallback.
 */
package fr.brateria.muba.tourcoing.tour

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef
import fr.brateria.muba.tourcoing.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

object TourUtils {

    private const val KeyType = "tour_type"
    private const val KeySubtitle = "tour_subtitle"
    private const val KeyDateStart = "tour_date_start"
    private const val KeyDateEnd = "tour_date_end"
    private const val KeyDatesColor = "tour_dates_color"
    private const val KeyDuration = "tour_duration"
    private const val KeyDurationColor = "tour_duration_color"
    private const val TourTypeExpo = "exposition"
    fun startDate(tour: TourRef): String?  {
        return formattedDate(tour, KeyDateStart)
    }

    fun endDate(tour: TourRef): String?  {
        return formattedDate(tour, KeyDateEnd)
    }

    fun datesColor(tour: TourRef): Int? {
        return TourMLManager.getInstance().getColorProperty(tour, KeyDatesColor)
    }

    fun isExpo(tour: TourRef): Boolean {
        val t = TourMLManager.getInstance().getProperty(tour, KeyType)
        // A missing type gives null, which the nullable equals treats as unequal, so such tours
        // count as not an exhibition.
        return t.equals(TourTypeExpo, ignoreCase = true)
    }

    fun subtitle(context: Context, tour: TourRef): String? {
        val subtitle = TourMLManager.getInstance().getProperty(tour, KeySubtitle)
        // The property value is used as a translation key rather than shown as is; a missing
        // property skips translation and returns null.
        return if (subtitle == null) {
            null
        } else TranslationManager.getInstance().getTranslationForDefaultLocale(context, subtitle)
    }

    fun typeTranslation(context: Context, tour: TourRef): String  {
        // Both labels are translation keys, so the word shown comes from the translation table.
        return if (isExpo(tour)) {
            TranslationManager.getInstance().getTranslationForDefaultLocale(context, "tour_type_exposition")
        } else {
            TranslationManager.getInstance().getTranslationForDefaultLocale(context, "tour_type_parcours")
        }
    }

    fun buildTourAndDuration(context: Context, tourRef: TourRef): CharSequence {
        val title = tourRef.title
        val duration: String? = TourMLManager.getInstance().getProperty(tourRef, KeyDuration)
        // Without a colour property, the duration part is drawn in black.
        val durationColor: Int = TourMLManager.getInstance().getColorProperty(tourRef, KeyDurationColor)
                ?: Color.BLACK

        // For example, a title "Expo" with a duration gives "Expo | " followed by the formatted
        // duration text; without a duration, the string is the title alone.
        val sp = if (duration.isNullOrBlank()) {
            SpannableString(title)
        } else {
            val durationText = context.getString(R.string.tour_duration, duration)
            SpannableString("$title | $durationText")
        }

        // Bold covers only the title, while colour and 0.8 size cover everything after it,
        // including the " | " separator. With no duration, spLength equals titleLength and those
        // two spans are empty.
        val titleLength = title.length
        val spLength = sp.length

        sp.setSpan(StyleSpan(Typeface.BOLD), 0, titleLength, 0)
        sp.setSpan(ForegroundColorSpan(durationColor), titleLength, spLength, 0)
        sp.setSpan(RelativeSizeSpan(0.8f), titleLength, spLength, 0)

        return sp
    }

    ////// PRIVATE

    private fun formattedDate(tour: TourRef, key: String): String? {
        // A missing property or a failed parse both return null, which callers treat as no date.
        val t = TourMLManager.getInstance().getProperty(tour, key) ?: return null
        val date = parseDate(t) ?: return null
        return dateToString(date)
    }

    /**
     * Expects numeric day/month/year; unparseable text gives null, so the dates are hidden.
     */
    private val dateParseFormatter = SimpleDateFormat("dd/MM/yyyy")
    private fun parseDate(dateStr: String): Date? {
        // With a ParsePosition, a failed parse returns null instead of throwing, and any text
        // after a matched date is ignored.
        return dateParseFormatter.parse(dateStr, ParsePosition(0))
    }

    /**
     * Prints the day without a leading zero and the month as its short name in the default locale,
     * so a day written "05" prints as "5".
     */
    private val datePrintFormatter = SimpleDateFormat("d MMM yyyy")
    private fun dateToString(date: Date): String {
        return datePrintFormatter.format(date)
    }
}
