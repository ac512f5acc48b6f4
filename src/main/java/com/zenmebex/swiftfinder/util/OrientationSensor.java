/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and passes it to
 * a listener. startListening registers this object for both sensors at UI rate and stopListening
 * removes it from all of them. Each event stores a copy of that sensor's latest values, then
 * updateOrientation rebuilds the rotation matrix from both stored arrays and takes the azimuth.
 * Only every 52nd successful computation reaches the listener, in the range 0 up to 360.
 */
package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 传感器管理器对象
     */
    private SensorManager sensorManager = null;

    /**
     * 加速度传感器对象
     */
    private Sensor accelerometer = null;

    /**
     * 地磁场传感器对象
     */
    private Sensor magnetometer = null;

    /**
     * 方向传感器的方向
     */
    private float degree = 0.0f;

    /**
     * 地磁场传感器的数值
     */
    private float[] magneticValues = new float[3];

    /**
     * 重力加速度传感器的数值
     */
    private float[] accelerometerValues = new float[3];

    /**
     * May be null; updateOrientation checks before calling it, so it can be set at any time.
     */
    private DegreeChangeListener degreeListener;

    /**
     * Counts successful orientation computations since the last listener call; reset to 0 each
     * time the listener fires.
     */
    private int sampleCount;
    private float[] orientation;

    /**
     * 构造函数
     */
    public OrientationSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * 开始监听传感器事件
     */
    public void startListening() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 停止监听传感器事件
     */
    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    /**
     * 当传感器精度改变时回调该方法，方法体为空
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 当传感器检测到的数值发生变化时就会调用该方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // A copy is kept so the stored reading stays fixed until this sensor reports again.
            accelerometerValues = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = event.values.clone();
        }

        // Runs after either sensor reports, combining the new reading with the other sensor's last
        // one.
        updateOrientation();
    }

    private void updateOrientation() {
        orientation = new float[3];
        float[] R = new float[9];
        // Fails while a stored array is still all zeros (before both sensors report) or when
        // readings are unusable; the event is then dropped and not counted.
        if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)) {
            return;
        }
        SensorManager.getOrientation(R, orientation);

        // The check uses the old value, so the listener fires on the 52nd event with a valid
        // rotation matrix, then on every 52nd, counting both sensors together.
        if (sampleCount++ > 50) {
            sampleCount = 0;
            // getOrientation gives azimuth in radians from -pi to pi, converted here to degrees.
            orientation[0] = (float)Math.toDegrees(orientation[0]);
            // Moves negative angles into 0 up to 360: -90 gives 270 % 360 = 270, and 45 gives 405
            // % 360 = 45.
            degree = (orientation[0] + 360) % 360;
            if (degreeListener != null) {
                degreeListener.onDegreeChangeListener(degree);
            }
        }

    }

    public void setDegreeListener(DegreeChangeListener degreeListener) {
        this.degreeListener = degreeListener;
    }

    /**
     * Receives the heading in degrees, on whatever thread delivers the sensor events.
     */
    public interface DegreeChangeListener {
        void onDegreeChangeListener(float degree);
    }

}
