package fr.brateria.muba.tourcoing.stop.mubapuzzle

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.aldenor.orpheodroidcontroller.managers.theme.ThemeManager
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager
import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager
import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence
import com.aldenor.orpheodroidcontroller.persistence.PersistenceHandler
import com.aldenor.orpheodroidmodel.tourml.Stop
import com.aldenor.orpheodroidmodel.tourml.Tour
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef
import com.aldenor.orpheodroidui.BrateriaApplication

import fr.brateria.muba.tourcoing.R

import kotlin.math.max
import kotlin.math.min

/**
 * Revealed pieces are stored per puzzle stop id, but completed quizz stops share one key, so a
 * completed quizz counts toward every puzzle.
 */
class MubaPuzzleManager(context: Context, tour: Tour, private val puzzleStop: Stop) {

    companion object {
        private const val SharedPrefName = "MubaPuzzleManager"
        private const val PrefKeyUsedPieces = "UsedPieces"
        private const val PrefKeyQuizzCompletedList = "PrefKeyQuizzCompletedList"

        private const val ThemePropInitialPieceNb = "theme_muba_puzzle_initial_piece_nb"
        private const val ThemePuzzleTourRef = "theme_muba_puzzle_tour_index"

        /** Resets everything for all puzzles. */
        fun resetSavedPref(context: Context) {
            val sharedPref = context.getSharedPreferences(SharedPrefName, Context.MODE_PRIVATE)
            // Clearing the whole preferences file wipes the revealed pieces of every puzzle and
            // the shared quizz list.
            with (sharedPref.edit()) {
                clear()
                apply()
            }
        }

        /** Show a dialog with a confirmation warning the user that he might lose pieces. */
        fun showResetDialog(context: Context, onReset: (() -> Unit)?) {
            val title = TranslationManager.getInstance().getTranslationForDefaultLocale(context, "muba_puzzle_reset_warning_title")
            val message = TranslationManager.getInstance().getTranslationForDefaultLocale(context, "muba_puzzle_reset_warning_message")
            val yesBtn = TranslationManager.getInstance().getTranslationForDefaultLocale(context, "ui_yes")
            val noBtn = TranslationManager.getInstance().getTranslationForDefaultLocale(context, "ui_no")

            val view = LayoutInflater.from(context).inflate(R.layout.view_dialog_puzzle_reset, null, false)
            view.findViewById<TextView>(R.id.dialog_puzzle_reset_txt_message)?.apply {
                text = message
            }

            // Show.
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
                .setPositiveButton(yesBtn) { _, _ -> onReset?.invoke() }
                .setNegativeButton(noBtn, null)
                .setView(view)
                .show()
        }

        /** Find the puzzle tour matching the current language. */
        fun findPuzzleTour(activity: Activity): TourRef? {
            // A missing theme property returns null, while a non-numeric value makes toInt()
            // throw.
            val tourIdx = ThemeManager.getInstance().getProperty(ThemePuzzleTourRef)?.toInt() ?: return null
            val tourRefs = TourMLManager.getInstance().getTourRefByIndex(tourIdx) ?: emptyList()
            // Without an BrateriaApplication language the code is empty, so only ids ending in "-"
            // can match.
            val langCode = (activity.application as? BrateriaApplication)?.language?.lang ?: ""

            // The first ref whose id ends with "-" plus the language code wins, e.g. "puzzle-fr"
            // for "fr".
            return tourRefs.find { it.id?.endsWith("-$langCode") == true }
        }

        /** Find the puzzle introduction stop. */
        fun findMainPuzzleStop(dataPersistence: IDataPersistence, activity: Activity, callback: (TourRef?, Stop?) -> Unit) {
            // If no tour or keycode is found, the callback is never invoked.
            val tourRef = findPuzzleTour(activity) ?: return
            val keycode = TourMLManager.getInstance().getIntProperty(tourRef, "tour_poi_introduction_keycode") ?: return

            dataPersistence.getTourById(tourRef.id, object : PersistenceHandler() {
                override fun onSuccessLoadTour(tour: Tour?) {
                    val stop = TourMLManager.getInstance().getStopByKeycode(tour, keycode)
                    callback(tourRef, stop)
                }

                override fun onFailure(error: Throwable?) {
                    // A load failure reports nulls, unlike the silent early returns above.
                    callback(null, null)
                }
            })

        }

    }

    /** The puzzle model. */
    val model = MubaPuzzleModel.make(tour, puzzleStop)

    /** The amount of pieces to start the puzzle with. */
    private var initialPieceCount = ThemeManager.getInstance().getProperty(ThemePropInitialPieceNb)?.toInt() ?: 0

    /** The list of manually validated puzzle pieces. */
    private val quizzStopCompletedList = mutableSetOf<String>()

    /** List of revealed puzzle pieces. */
    private val usedPieceIds = mutableSetOf<String>()

    private var sharedPrefs: SharedPreferences = context.getSharedPreferences(SharedPrefName, Context.MODE_PRIVATE)

    init {
        loadState()
    }

    /** The number of pieces left to place. */
    val remainingPieceCount get() = max(0, min(earnedPieceCount, model.totalPieceCount) - usedPieceIds.size)

    /** Returns true if the puzzle is complete. */
    val isPuzzleComplete get() = usedPieceIds.size >= model.totalPieceCount

    /** True when all the puzzle pieces have been obtained. */
    val hasAllPieces get() = earnedPieceCount >= model.totalPieceCount

    /** The number of pieces that have been given and are available in user's inventory. */
    private val earnedPieceCount get() = initialPieceCount + quizzStopCompletedList.size

    /** The key puzzle pieces association.  */
    private val prefsKeyUsedPieces get() = "${PrefKeyUsedPieces}${puzzleStop.id}"

    /**
     * Reveal a puzzle piece.
     *
     * @return true if the piece was added false otherwise
     */
    fun revealPiece(id: String): Boolean {
        // No piece, can't reveal.
        if (remainingPieceCount <= 0) return false

        // A duplicate id returns false and writes nothing; with no pieces left even a new id is
        // refused by the check above.
        if (usedPieceIds.add(id)) {
            saveUsedPieces()
            return true
        }

        return false
    }

    fun isPieceRevealed(id: String) = usedPieceIds.contains(id)

    /**
     * Mark a quizz stop as completed.
     */
    fun onQuizzStopComplete(stop: Stop) {
        // Stops without an id cannot be recorded.
        val stopId = stop.id ?: return

        if (quizzStopCompletedList.add(stopId)) {
            saveQuizzCompletedList()
        }
    }

    /**
     * Check if the user has a piece associated with a quizz stop.
     */
    fun isPieceObtainedForStop(stop: Stop): Boolean {
        // A stop with a null id is never in the set, so this returns false.
        return quizzStopCompletedList.contains(stop.id)
    }

    /** Reset this puzzle. */
    fun reset(context: Context) {
        usedPieceIds.clear()
        quizzStopCompletedList.clear()
        // This clears the stored state of all puzzles, not just this one.
        resetSavedPref(context)
    }

    private fun loadState() {
        usedPieceIds.clear()
        quizzStopCompletedList.clear()

        // A missing key loads as an empty set.
        usedPieceIds.addAll(sharedPrefs.getStringSet(prefsKeyUsedPieces, null) ?: emptySet())
        quizzStopCompletedList.addAll(sharedPrefs.getStringSet(PrefKeyQuizzCompletedList, null) ?: emptySet())
    }

    // A copy is stored so that later changes to the set are detected as changes.
    private fun saveUsedPieces() {
        // apply() writes asynchronously; the in-memory set is already current.
        sharedPrefs.edit().putStringSet(prefsKeyUsedPieces, usedPieceIds.toSet()).apply()
    }

    private fun saveQuizzCompletedList() {
        sharedPrefs.edit().putStringSet(PrefKeyQuizzCompletedList, quizzStopCompletedList.toSet()).apply()
    }

}
