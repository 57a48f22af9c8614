/*
 * Boots the app under Robolectric and prints a text dump of each screen it reaches: boot, the
 * language screen, and home after clicking the chosen language. The language comes from the system
 * property "language" and defaults to "fr". Each dump walks the visible view tree depth first,
 * printing non-empty text and "[image]" for image views that have a drawable.
 */
package fr.brateria.muba.tourcoing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aldenor.orpheodroidui.BootActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric on the stand-in server's sample content (not a test: run it with
 * `mvn -B -q test -Dtest=StartApp`, -Dlanguage=en for English) and prints each screen it passes.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val boot = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        show("Boot", boot)
        // If boot starts no further activity, the run stops after printing the boot screen.
        val languages = TestApp.next() ?: return
        show("Language screen", languages)
        TestApp.click(languages, System.getProperty("language", "fr"))
        // The !! fails the run if clicking the language label starts no activity.
        show("Home", TestApp.next()!!)
    }

    private fun show(screen: String, activity: Activity) {
        println("== $screen (${activity.javaClass.simpleName})")
        (activity as? AppCompatActivity)?.supportActionBar?.customView?.let { println("title bar:"); show(it, "  ") }
        show(activity.findViewById(android.R.id.content), "")
    }

    private fun show(view: View, indent: String) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, because
        // this return comes before the child loop.
        if (view.visibility != View.VISIBLE) return
        when {
            view is TextView && view.text.isNotEmpty() -> println("$indent${view.text}")
            view is ImageView && view.drawable != null -> println("$indent[image]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
