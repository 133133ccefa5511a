/*
 * Registers this object as the accelerometer listener at game rate while enabled, and forwards
 * each reading's three axis values and its event timestamp to a native static method. disable
 * unregisters the listener from every sensor it was registered for, so readings stop reaching the
 * native side.
 */
package com.bradero.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Passes the accelerometer's readings to the native game while enabled.
 */
public class GF2Accelerometer implements SensorEventListener
{
    private final SensorManager m_sensorManager;

    public GF2Accelerometer(Context context)
    {
        m_sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void enable()
    {
        Sensor accelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer has nothing to register.
        if (accelerometer != null)
            m_sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void disable()
    {
        m_sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // values[0], [1] and [2] are the x, y and z accelerations, and the timestamp is the event
        // time in nanoseconds as the sensor framework gives it.
        nativeOnSensorChanged(event.values[0], event.values[1], event.values[2], event.timestamp);
    }

    /**
     * Accuracy changes are ignored; only readings reach the native side.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private static native void nativeOnSensorChanged(float x, float y, float z, long timestamp);
}  // class GF2Accelerometer
