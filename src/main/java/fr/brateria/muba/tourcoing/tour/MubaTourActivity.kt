/*
 * Fills the tour detail header after the inherited setup: a styled title with duration, an
 * optional date range and an optional subtitle, all read from the current tour through TourUtils.
 * The title card is moved once layout has measured it, so that it overlaps the element above it by
 * half its height.
 */
package fr.brateria.muba.tourcoing.tour

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.aldenor.orpheodroidmodel.tourml.extended.Application
import com.aldenor.orpheodroidui.tours.details.TourActivity
import fr.brateria.muba.tourcoing.R

class MubaTourActivity : TourActivity() {

    private lateinit var cardTitle: CardView
    private lateinit var subtitleView: TextView
    private lateinit var datesView: TextView

    override fun initActivity(application: Application?, savedInstanceState: Bundle?) {
        super.initActivity(application, savedInstanceState)

        subtitleView = findViewById(R.id.tour_txt_subtitle)
        datesView = findViewById(R.id.tour_txt_dates)
        cardTitle = findViewById(R.id.tour_card_title)

        // Posting defers the call until after the first layout pass; read directly here, the card
        // height would still be 0.
        cardTitle.post(this::onLayoutSubviews)
        populateBandeau()
    }

    // Shifts the title card up by half its height once it has been measured
    private fun onLayoutSubviews() {
        // For a card measured at 120 px, h is 60 and topMargin becomes -60; the cast requires the
        // card's parent to be a RelativeLayout.
        val h = cardTitle.height / 2
        val params = cardTitle.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = -h
        cardTitle.requestLayout()
    }

    private fun populateBandeau() {
        val textView = findViewById<TextView>(R.id.tour_txt_title)
        textView.text = TourUtils.buildTourAndDuration(this, mTourRef!!)

        val start = TourUtils.startDate(mTourRef!!)
        val end = TourUtils.endDate(mTourRef!!)
        // The date line appears only when both ends are present and parse; if either is missing,
        // the line is hidden. A missing colour property keeps the layout's colour.
        if (!start.isNullOrBlank() && !end.isNullOrBlank()) {
            TourUtils.datesColor(mTourRef!!)?.let { color ->
                datesView.setTextColor(color)
            }
            datesView.text = "$start - $end"
            datesView.visibility = View.VISIBLE
        } else {
            datesView.visibility = View.GONE
        }

        subtitleView.text = TourUtils.subtitle(this, mTourRef!!)
        // A null subtitle leaves the view with empty text, so the view is hidden.
        subtitleView.visibility = if (subtitleView.text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
