package fr.brateria.muba.tourcoing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aldenor.orpheodroidcontroller.AppId
import com.aldenor.orpheodroidui.BootActivity
import com.aldenor.orpheodroidui.BrateriaApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Writes content for the tests, and starts screens the way the app starts them. */
object TestApp {

    val app: BrateriaApplication get() = RuntimeEnvironment.getApplication() as BrateriaApplication

    /** Installs test resource content/<appId>.json as the application's content and saves its id. */
    fun install(appId: String = "muba", json: String = TestApp::class.java.getResource("/content/$appId.json")!!.readText()) {
        File(app.filesDir, "content/$appId.json").apply { parentFile!!.mkdirs() }.writeText(json)
        AppId.saveApplicationID(app, appId)
    }

    /** Writes a PNG asset: [left] colour on the left half, [right] on the right half. */
    fun image(name: String, left: Int = Color.RED, right: Int = left, width: Int = 8, height: Int = 4) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, if (x < width / 2) left else right)
        File(app.filesDir, "assets/$name").apply { parentFile!!.mkdirs() }.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** Starts the activity of the next intent started, or null when there is none. */
    fun next(): Activity? {
        ShadowLooper.idleMainLooper()
        val intent: Intent = shadowOf(app).nextStartedActivity ?: return null
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Lets a second pass, then draws [activity] once, so that scrolls and slides animated on draw end. */
    fun frame(activity: Activity) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val root = activity.window.decorView
        repeat(3) { root.draw(android.graphics.Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))); ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) }
        ShadowLooper.idleMainLooper()
    }

    /** Boots, picks [language] on the language screen and returns home. */
    fun home(language: String = "fr"): Activity {
        Robolectric.buildActivity(BootActivity::class.java).setup()
        val languages = next()!!
        click(languages, language)
        return next()!!
    }

    /** The title bar's sound slot, which holds the puzzle button. */
    fun puzzleButton(activity: AppCompatActivity) =
        (activity.supportActionBar!!.customView as ViewGroup).let { bar -> (0 until bar.childCount).map(bar::getChildAt).first { it is ImageView } }

    fun click(activity: Activity, text: String) = find(activity.window.decorView, text)!!.performClick()

    /** Every view of [type] under [root], depth first. */
    fun <T : View> all(root: View, type: Class<T>): List<T> =
        (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it), type) } else emptyList())

    /** The first view showing [text], searching [root] depth first. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
