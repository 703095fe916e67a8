package info.garrotra.otr.app.im.app.activities.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Follows the device's tilt for the web games: the latest accelerometer reading. */
public class AccelerometerActivity implements SensorEventListener {

    private final float[] mTilt = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mTilt, 0, 3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The latest x, y and z acceleration. */
    public float[] getTilt() {
        return mTilt.clone();
    }
}
