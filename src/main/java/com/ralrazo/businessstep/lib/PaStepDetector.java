/*
 * Counts the day's steps from accelerometer readings and reports them to a StepListener. Each
 * reading's magnitude goes through peak and valley detection, and a peak whose rise reaches an
 * adaptive threshold at least 250 ms after the previous one becomes a step candidate. countStep
 * credits candidates only once ten arrive with gaps of at most 3 s, then persists the total with
 * StepStore and publishes it. A time broadcast receiver and every publish compare the stored
 * yyyy-MM-dd date with today and zero the total when it differs, while a handler logs counters
 * every five minutes.
 */
package com.ralrazo.businessstep.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

import com.ralrazo.businessstep.logger.JLoggerWraper;

import java.util.HashMap;
import java.util.Map;

/**
 * 加速度传感器步数检测
 */

public class PaStepDetector implements SensorEventListener {
    private final String TAG = "PaStepDetector";

    /**
     * Must run on a thread with a Looper, because the sHandler initializer, like all field
     * initializers, runs before this body and builds a Handler on the current thread. The stored
     * count and date are loaded before resetStepsIfNewDay so a stale day is zeroed before the
     * first publish.
     */
    public PaStepDetector(Context context, StepListener listener) {
        mContext = context;
        this.listener = listener;

        WakeLockHelper.acquireWakeLock(mContext);

        mCount = (int) StepStore.getStepCount(mContext);
        todayDate = StepStore.getTodayDate(mContext);
        Map<String, String> param = new HashMap<>();
        param.put("mCount", String.valueOf(mCount));
        param.put("mTodayDate", String.valueOf(todayDate));
        JLoggerWraper.onEventInfo(mContext, "jlogger_type_accelerometer_constructor", param);


        resetStepsIfNewDay();
        registerDateReceiver();
        publishSteps();
        sHandler.removeMessages(0);
        sHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    private void registerDateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // TIME_TICK arrives every minute, so the day check also runs about once a minute;
        // TIME_CHANGED covers manual clock changes.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                        || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                    resetStepsIfNewDay();
                }
            }
        };
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stops listening for date changes; the owner calls it when it stops using the detector.
     */
    public void release() {
        // Call at most once per detector: unregistering a receiver that is no longer registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }

    /**
     * A stored date that is null or from another day never equals today's string, so it also
     * zeroes the total on first run. It clears the burst state too, so candidates from before
     * midnight cannot count toward the new day.
     */
    private synchronized void resetStepsIfNewDay() {
        if (!currentDate().equals(todayDate)) {
            WakeLockHelper.acquireWakeLock(mContext);
            mCount = 0;
            StepStore.saveStepCount(mContext, mCount);
            todayDate = currentDate();
            StepStore.saveTodayDate(mContext, todayDate);

            resetCounters(0);
            JLoggerWraper.onEventInfo(mContext, "jlogger_type_accelerometer_dateChangeCleanStep");
            sensorEventCount = 0;
            if (listener != null) {
                listener.onStepsReset();
            }
        }
    }

    private String currentDate() {
        return DateUtil.formatNow("yyyy-MM-dd");
    }

    private void publishSteps() {
        // Checking the day first means the listener is never handed the previous day's total.
        resetStepsIfNewDay();
        if (listener != null) {
            listener.onStepCountChanged(mCount);
        }
    }

    private StepListener listener;
    private BroadcastReceiver receiver;
    private Context mContext;// 上下文
    private String todayDate;
    /**
     * Also the lowest threshold strideFromAverage can return, so any peak that passes stride also
     * passes this.
     */
    final float defaultStride = 1.3f;// 更新阈值所需的最小峰谷差
    final int windowSize = 4;             // 取多少步的平均值作为当前步的步长
    // 上次传感器更新得到的加速度值
    float lastAccel[] = new float[3];
    // 当前是否处于上升阶段
    boolean aboveThreshold = false;
    // 三轴合成的加速度值
    float magnitude;
    // 最后一次计算的加速度值
    float lastMagnitude;
    boolean wasAboveThreshold = false;
    int riseCount = 0;                // 连续上升的次数
    int lastRiseCount = 0;            // 上一个上升阶段的连续上升次数
    float peakValue = 0.0f;
    float valleyValue = 0.0f;
    long lastStepTime = 0;            // 记录上一次脉冲的产生的时间
    long previousStepTime = 0;
    float[] strideHistory = new float[windowSize];        // 步长的历史信息
    int strideHistoryCount = 0;        // 一个迭代的计数器，将历史信息填满
    int minStepIntervalMs = 250;        // 连续两步的时间间隔，不小于这个值
    float stride = 2.0f;            // 峰谷差阈值，达到该值才计为一步
    long currentTime = 0;


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            // 保存加速计三轴的值
            lastAccel[i] = event.values[i];
        }
        // 计算方程加速度
        magnitude = (float) Math.sqrt(lastAccel[0] * lastAccel[0] + lastAccel[1] * lastAccel[1] + lastAccel[2] * lastAccel[2]);
        // 筛选出感兴趣的和对应的阈值
        processMagnitude(magnitude);
    }

    /**
     * The first reading only seeds lastMagnitude. On a peak, counting needs the peak-valley
     * difference to reach stride, while threshold learning needs only defaultStride; both need 250
     * ms since lastStepTime. Example: peak 12.5, valley 9.8 gives 2.7, which counts against the
     * initial 2.0 and is fed to updateStride.
     */
    private void processMagnitude(float magnitude) {
        // 第一次运行，设置初始参考值;
        if (lastMagnitude == 0) {
            lastMagnitude = magnitude;
        } else if (isPeak(magnitude, lastMagnitude)) {
            previousStepTime = lastStepTime;
            currentTime = System.currentTimeMillis();
            if (((currentTime - previousStepTime) >= minStepIntervalMs) && (peakValue - valleyValue) >= stride) {
                lastStepTime = currentTime;
                countStep();
            }
            // A peak too small to count but at least 1.3 still moves lastStepTime, so the next
            // candidate's 250 ms gap is measured from it.
            if (((currentTime - previousStepTime) >= minStepIntervalMs) && (peakValue - valleyValue) >= defaultStride) {
                lastStepTime = currentTime;
                // 存储峰谷差
                stride = updateStride(peakValue - valleyValue);
            }
        } // end else-if
        lastMagnitude = magnitude;
    }

    /**
     * A peak is reported on the first falling sample after a rise of two or more samples, or after
     * a rise that reached 20, and peakValue is the sample before the drop; equal samples count as
     * rising. Example: 9.8 seeds, 10.5 and 11.2 rise (riseCount 2, and 9.8 becomes the valley),
     * 10.9 falls, so peakValue is 11.2.
     */
    private boolean isPeak(float newMagnitude, float lastMagnitude) {
        wasAboveThreshold = aboveThreshold;
        if (newMagnitude >= lastMagnitude) {
            aboveThreshold = true;
            riseCount++;
        } else {
            // 处于下降阶段
            lastRiseCount = riseCount;  // 暂存上次上升阶段的计数
            riseCount = 0;
            aboveThreshold = false;
        }
        // 检测到一个峰，将前一个循环记录的峰值赋值给 peakValue ，并且上一个上升周期的计数器不小于2，或者已经上升到最大值
        if ((aboveThreshold == false) && (wasAboveThreshold == true) && (lastRiseCount >= 2 || lastMagnitude >= 20)) {
            peakValue = lastMagnitude;
            return true;
        } else if (wasAboveThreshold == false && aboveThreshold == true) {
            // 检测到一个谷
            valleyValue = lastMagnitude;
        }
        return false;
    }

    /**
     * While the four slots fill, the difference is stored and the threshold is left unchanged.
     * Afterwards the threshold comes from the four stored differences before the new one is
     * shifted in, so each difference affects the next update rather than this one.
     */
    private float updateStride(float stride) {
        float avg = this.stride;
        if (strideHistoryCount < windowSize) {
            strideHistory[strideHistoryCount++] = stride;
        } else {
            avg = strideFromAverage(strideHistory, windowSize);
            for (int i = 1; i < windowSize; ++i) {
                strideHistory[i - 1] = strideHistory[i];
            }
            strideHistory[windowSize - 1] = stride;
        }
        return avg;
    }

    /**
     * Divides the sum by 4, the window size, and maps the mean: 8 or more gives 4.3, 7 to 8 gives
     * 3.3, 4 to 7 gives 2.3, 3 to 4 gives 2.0, below 3 gives 1.3. Example: 3, 5, 4, 4 sums to 16,
     * mean 4.0, threshold 2.3.
     */
    private float strideFromAverage(float[] strideHistory, int strideHistoryLen) {
        float total = 0;
        for (int i = 0; i < strideHistoryLen; ++i) {
            total += strideHistory[i];
        }
        float result = (total / 4.0f);
        float returnValue = 0.0f;
        if (result >= 8.0f) {
            returnValue = 4.3f;
        } else if (result >= 7.0f && result < 8.0f) {
            returnValue = 3.3f;
        } else if (result >= 4.0f && result < 7.0f) {
            returnValue = 2.3f;
        } else if (result >= 3.0f && result < 4.0f) {
            returnValue = 2.0f;
        } else {
            returnValue = 1.3f;
        }
        return returnValue;
    }

    private int count = 0, mCount = 0; //mCount为当日总步数，count为连续步数的计数
    private long previousBurstTime = 0;
    private long burstTime = 0;
    private int sensorEventCount = 0;

    /**
     * A candidate within 3000 ms of the previous one extends the burst; a longer gap, including
     * the first call after a reset when burstTime is 0, restarts it at 1. The tenth candidate adds
     * all ten to mCount at once, later ones add one each, and a burst that breaks earlier adds
     * nothing.
     */
    private void countStep() {
        previousBurstTime = burstTime;
        burstTime = System.currentTimeMillis();
        if ((burstTime - previousBurstTime) <= 3000) {
            if (count < 9) {
                count += 1;
            } else if (count == 9) {
                count += 1;
                mCount = mCount + count;
                StepStore.saveStepCount(mContext, mCount);
                publishSteps();
            } else {
                mCount += 1;
                StepStore.saveStepCount(mContext, mCount);
                publishSteps();
            }
        } else {
            count = 1;
        }
        sensorEventCount++;
    }

    /**
     * 重置计步器，步数和有关变量都置一个指定的值
     */
    private void resetCounters(int value) {
        mCount = value;
        count = 0;
        previousBurstTime = 0;
        burstTime = 0;
    }

    /**
     * 获取总步数
     */
    public int getTotalSteps() {
        return mCount;
    }

    /**
     * 设置总步数并保存
     */
    public void setTotalSteps(int mCount) {
        // Clears held burst candidates; stamping today's date afterwards keeps the next day check
        // from wiping the new total.
        resetCounters(mCount);
        this.mCount = mCount;
        StepStore.saveStepCount(mContext, this.mCount);
        todayDate = currentDate();
        StepStore.saveTodayDate(mContext, todayDate);
        if (listener != null) {
            listener.onStepCountChanged(this.mCount);
        }
    }

    /**
     * Logs mCount, the burst counter and sensorEventCount, then reschedules itself in 300000 ms;
     * removing pending messages first keeps a single repeating chain.
     */
    private final Handler sHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Map<String, String> param = new HashMap<>();
                param.put("mCount", String.valueOf(mCount));
                param.put("count", String.valueOf(count));
                param.put("mJLoggerSensorCount", String.valueOf(sensorEventCount));
                JLoggerWraper.onEventInfo(mContext, "jlogger_type_accelerometer_timer", param);
                sHandler.removeMessages(0);
                sHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
            }
            return false;
        }
    });
}
