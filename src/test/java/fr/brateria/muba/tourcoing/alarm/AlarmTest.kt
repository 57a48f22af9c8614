/*
 * Each test boots to the French home screen and then opens the alarm screen through a beacon sent
 * to the AlarmBleReceiver singleton. The first test checks looping playback on the speaker at
 * music volume 5, that the right code closes the screen, that a beacon in the following second is
 * ignored and a later one is not, and that destroying the screen turns the speaker off. The second
 * test checks the code display, the wrong-code message, the back and volume keys, and the UART
 * "alarm_stop" broadcast.
 */
package fr.brateria.muba.tourcoing.alarm

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.KeyEvent
import android.widget.TextView
import com.aldenor.orpheodroidui.alarm.AlarmBleReceiver
import com.aldenor.orpheodroidui.stop.alarm.AlarmActivity
import fr.brateria.muba.tourcoing.R
import fr.brateria.muba.tourcoing.TestApp
import fr.brateria.uartreceiver.CommandReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    private val audio get() = TestApp.app.getSystemService(AudioManager::class.java)

    @Before
    fun start() {
        // Every media source reports a 600 ms duration and no preparation delay, so the shadow
        // player can prepare and play without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        // The receiver is a singleton whose trigger state outlives a test, so it is reset before
        // each test lets open() start the alarm.
        AlarmBleReceiver.getInstance().resetTrigger()
        TestApp.install()
        TestApp.home()
    }

    private fun open(): AlarmActivity {
        AlarmBleReceiver.getInstance().onAlarmBeacon(TestApp.app)
        return TestApp.next() as AlarmActivity
    }

    /**
     * Each character is typed by clicking the keypad view whose text is that character.
     */
    private fun type(alarm: AlarmActivity, keys: String) = keys.forEach { TestApp.click(alarm, "$it") }
    private fun display(alarm: AlarmActivity) = alarm.findViewById<TextView>(R.id.passwordDisplay).text.toString()

    @Test
    fun alarmLoopsOnTheSpeakerUntilThePasswordThenResetsTheTrigger() {
        val alarm = open()
        // The player is a private field, read by reflection.
        val player = AlarmActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(alarm) as MediaPlayer
        assertTrue(player.isPlaying && player.isLooping)
        assertEquals("Alarm", alarm.title)
        assertEquals("Saisissez le code", alarm.findViewById<TextView>(R.id.stop_alarm_txt_description).text.toString())
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        type(alarm, "3215987")
        TestApp.click(alarm, "OK")
        assertTrue(alarm.isFinishing)
        AlarmBleReceiver.getInstance().onAlarmBeacon(TestApp.app)
        // A beacon right after the correct code starts nothing. Once the main looper has advanced
        // one second, the next beacon opens the alarm again.
        assertNull(TestApp.next())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AlarmBleReceiver.getInstance().onAlarmBeacon(TestApp.app)
        assertTrue(TestApp.next() is AlarmActivity)

        // A fresh alarm activity is built and destroyed, and the destruction alone turns the
        // speaker back off.
        org.robolectric.Robolectric.buildActivity(AlarmActivity::class.java).setup().destroy()
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test
    fun passwordWindowWrongEntryKeysAndUartStop() {
        val alarm = open()
        type(alarm, "93215987")
        // The display keeps only the last seven characters: "93215987" has eight, so the leading 9
        // is dropped.
        assertEquals("3215987", display(alarm))
        type(alarm, "1")
        TestApp.click(alarm, "OK")
        // After "1" the display reads "2159871" (the oldest digit drops again), which OK rejects
        // with the message.
        assertEquals("BAD PASSWORD", display(alarm))
        type(alarm, "3215987")
        // Typing after the message replaces it instead of appending to it.
        assertEquals("3215987", display(alarm))

        alarm.onBackPressed()
        // The volume-down key is consumed, and neither it nor back closes the screen.
        assertTrue(alarm.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)))
        assertFalse(alarm.isFinishing)
        TestApp.app.sendBroadcast(Intent(CommandReceiver.ACTION).putExtra("command", "alarm_stop"))
        // The broadcast reaches the receiver only when the main looper runs.
        ShadowLooper.idleMainLooper()
        assertTrue(alarm.isFinishing)
    }
}
