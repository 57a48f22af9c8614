/*
 * Alarm screen that loops a sound until it is stopped by a keypad password or, when a UART flag is
 * set, by an alarm-stop command. onCreate routes audio to the speaker, fixes stream volumes,
 * disables the keyguard and starts the looping player. A headset receiver keeps audio on the
 * speaker when a headset is plugged in. Back, power and volume keys are swallowed. Both stop paths
 * post a delayed reset of the BLE alarm trigger and finish. onDestroy stops the player and, when
 * configured, hands output back to the headset.
 */
package com.aldenor.orpheodroidui.stop.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager;
import com.aldenor.orpheodroidui.FontSize;
import com.aldenor.orpheodroidui.BrateriaTextView;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.alarm.AlarmBleReceiver;
import com.aldenor.orpheodroidutils.AudioOutputUtils;

import fr.brateria.uartreceiver.CommandReceiver;

import java.io.IOException;

public class AlarmActivity extends AppCompatActivity {
    /**
     * Characters entered so far; processPassword caps it at seven.
     */
    private String password = "";
    private MediaPlayer mediaPlayer;

    /**
     * Keeps output on the speaker. State 1 (plugged in) forces the speaker, while state 0 and a
     * missing extra (-1) do nothing.
     */
    private BroadcastReceiver receiverHeadphone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        AudioOutputUtils.forceUseSpeaker(context);
                        break;
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stop_alarm);
        setTitle(R.string.stop_alarm_title);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiverHeadphone, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        AudioOutputUtils.forceUseSpeaker(this);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("MyApp");
        // Disables the lock screen so the alarm shows without unlocking.
        keyguardLock.disableKeyguard();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Sets fixed volume indices with no UI flags. The alarm sound itself plays on
            // STREAM_SYSTEM.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5,0);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 1,0);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1,0);

        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
        // Loops until onDestroy stops it.
        mediaPlayer.setLooping(true);

        try (AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.beep_alarm)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();


        BrateriaTextView description = findViewById(R.id.stop_alarm_txt_description);
        description.setTextSize(FontSize.subtitle1);

        description.setText(TranslationManager.getInstance().getTranslationForDefaultLocale(this, "stop_alarm_description"));

        // The command receiver starts only when either UART flag is set. An alarm-stop command
        // then takes the same path as a correct password.
        if (getResources().getBoolean(R.bool.uart) || getResources().getBoolean(R.bool.uart_jack_detect)) {
            new CommandReceiver(
                    new CommandReceiver.DefaultCommandCallback() {
                        @Override
                        public void onAlarmStop(int group) {
                            onPasswordSuccess();
                        }
                    },
                    getResources().getBoolean(R.bool.uart_bind_service))
                    .start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverHeadphone);
        // Audio is handed back to the headset only when the headset is forced by config.
        if (getResources().getBoolean(R.bool.visio_force_use_headset)) {
            AudioOutputUtils.forceUseHeadset(this);
        }
        if (mediaPlayer != null) {
            // Exceptions from stop or release are caught and printed so they do not interrupt
            // destruction.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back is swallowed so the back key cannot dismiss the alarm.
     */
    @Override
    public void onBackPressed() {
        // Don't call super
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Power closes system dialogs and then falls through, so power and both volume keys
            // are consumed. Other keys go to the default dispatch.
            case KeyEvent.KEYCODE_POWER:
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void processPassword(View v) {
        Button b = (Button)v;
        // Keeps only the last seven characters. With "1234567" entered, pressing 8 drops the first
        // digit and gives "2345678".
        if (password.length() >= 7) {
            password = password.substring(1);
        }
        password += b.getText().toString();
        ((TextView)findViewById(R.id.passwordDisplay)).setText(password);

    }

    public void validatePassword(View view) {
        // A wrong entry shows an error and empties the buffer, so the next attempt starts fresh.
        if (password.equals(getString(R.string.stop_alarm_password))) {
            onPasswordSuccess();

        } else {
            ((TextView)findViewById(R.id.passwordDisplay)).setText("BAD PASSWORD");
            password = "";
        }

    }

    private void onPasswordSuccess() {
        // The BLE trigger is reset 1000 ms later, while finish runs at once.
        new Handler().postDelayed(() -> AlarmBleReceiver.getInstance().resetTrigger(), 1000);

        finish();
    }
}
