package info.garrotra.otr.app.im.app.activities.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;

/**
 * Follows the device's tilt for the web games: turned face up, the game's page hears upWards
 * (flipUpCorrect), turned face down, downWards (flipDownPass), once per tilt.
 */
public class AccelerometerActivity implements SensorEventListener {

    /** The gravity across the screen (m/s2) beyond which the phone faces up or down. */
    private static final float FACING = 7f;
    /** 1 face up, -1 face down, 0 in between. */
    private int mFacing;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        int facing = event.values[2] > FACING ? 1 : event.values[2] < -FACING ? -1 : 0;
        if (facing != mFacing && WebViewActivity.jsInterface != null) {
            if (facing == 1) {
                WebViewActivity.jsInterface.upWards();
            } else if (facing == -1) {
                WebViewActivity.jsInterface.downWards();
            }
        }
        mFacing = facing;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
