/*
 * Coordinates ECG analysis state. start() initialises the native library when it is loaded, then
 * resets the beat detector, timing values and the two sample queues, each cleared under its own
 * lock. convertFrame rewrites an analysis result's parameters, turning sample counts into
 * milliseconds and raw levels into baseline-relative amplitudes scaled by gain. samplesToMs does
 * the same time conversion for a single count. flushLog writes the logger's pending text, then
 * closes its writer and clears its fields.
 */
package test.com;

import com.dallatec.analysis.model.AnalysisResult;

import java.io.IOException;
import java.util.LinkedList;

public class EcgMonitor {

    /**
     * Indexed by code; index 0 is the empty string.
     */
    static final String beatTypeCodes[] = { // 心拍类型代码
            "", "N", "V", "S", "L", "E", "T", "U"
    };

    static final String arrhythmiaNames[] = { // 心律失常名称
            "不是联律", "单发室早", "室早成对", "室速", "室性二联律", "室性三联律"
            , "单发室上早", "室上早成对", "室上速", "室上性二联律", "室上性三联律", "停搏", "房颤"
            , "室颤", "心律不齐", "心动过速", "心动过缓"
    };

    /**
     * Created lazily by getInstance on first request.
     */
    static EcgMonitor instance;
    TextLogger logger;
    int sampleRate = 0;
    // 滤波器模式
    int filterMode = 2;
    // 心拍检测器
    EcgBeatDetector beatDetector = new EcgBeatDetector();
    /**
     * Reset together with sampleQueue while holding that queue's lock.
     */
    int pendingCount = 0;
    boolean awaitingFirstBeat = true;

    // 时间偏移
    long timeOffset = 0;
    // 幅度阈值，由采样率计算
    float amplitudeThreshold = 0;
    boolean paused = false;
    boolean active = false;
    long windowMs = 10000;
    long elapsedMs = 0;
    LinkedList<Short> sampleQueue;
    LinkedList<Short> resultQueue;

    public static EcgMonitor getInstance() {
        if (instance == null)
            instance = new EcgMonitor();
        return instance;
    }

    String version;

    public EcgMonitor() {
        sampleQueue = new LinkedList<Short>();
        resultQueue = new LinkedList<Short>();
        logger = null;

        // version stays null when the native library failed to load.
        if (TestCallEcgActivity.isLibraryLoaded()) {
            version = TestCallEcgActivity.ECG_getVersion() + "";
            new StringBuilder("ver:").append(version);
        }
    }

    /**
     * 启动分析，并初始化分析参数
     *
     * @param rate 采样率
     */
    public final void start(int rate) {
        // The native calls run in this order: ECG_init with the rate, then analysis init, then
        // filter init with filterMode. When the library is absent they are skipped, but the
        // Java-side state below is still reset.
        if (TestCallEcgActivity.isLibraryLoaded()) {
            TestCallEcgActivity.ECG_init(rate); // 启动分析
            TestCallEcgActivity.ECG_Ana_init(); // 初始化分析
            TestCallEcgActivity.ECG_Filter_init(filterMode);
        }

        active = true;
        paused = false;
        sampleRate = rate;
        awaitingFirstBeat = true;
        timeOffset = 0;
        // For example, a 250 Hz rate gives 250 / 10 * 2 + 12 = 62.
        amplitudeThreshold = sampleRate / 10.0F * 2.0F + 12;
        elapsedMs = 0;
        beatDetector.reset();
        synchronized (sampleQueue) {
            sampleQueue.clear();
            pendingCount = 0;
        }
        synchronized (resultQueue) {
            resultQueue.clear();
        }
    }

    /**
     * 把波形分析结果 AnalysisResult 换算为其参数集中的时间间期（毫秒）与振幅
     *
     * @param frame      振幅数据，作为数据源
     * @param gain       波形增益
     * @param sampleRate 采样率
     */
    public static void convertFrame(AnalysisResult frame, float gain, int sampleRate) {
        // For example, 250 Hz gives 4 ms per sample.
        float ecgWaveInterval = 1000F / (float) sampleRate; // 每个采样点的毫秒数

        // Features 15 to 22 hold sample counts. Each is multiplied by ms per sample and truncated
        // to short: 23 samples at 4 ms gives 92.
        frame.params.qrsWidth = (short) (ecgWaveInterval * (float) frame.features[15]); // QRS波宽度
        frame.params.pWidth = (short) (ecgWaveInterval * (float) frame.features[16]); // P波宽度
        frame.params.tWidth = (short) (ecgWaveInterval * (float) frame.features[17]); // T波宽度
        frame.params.prInterval = (short) (ecgWaveInterval * (float) frame.features[18]); // PR间期
        frame.params.rtInterval = (short) (ecgWaveInterval * (float) frame.features[19]); // RT间期
        frame.params.qrInterval = (short) (ecgWaveInterval * (float) frame.features[20]); // QR间期
        frame.params.rsInterval = (short) (ecgWaveInterval * (float) frame.features[21]); // RS间期
        frame.params.stInterval = (short) (ecgWaveInterval * (float) frame.features[22]); // ST间期
        // QT and JT are built from the already-truncated QR and RT milliseconds, as their sum and
        // difference.
        frame.params.qtInterval = (short) (frame.params.qrInterval + frame.params.rtInterval); // QT间期
        frame.params.jtInterval = (short) (frame.params.rtInterval - frame.params.qrInterval); // JT间期
        frame.params.rrInterval = (short) (ecgWaveInterval * frame.rrSamples); // RR间期
        // The average beat interval in milliseconds, turned into beats per minute.
        frame.params.heartRate = (short) (60000F / (ecgWaveInterval * frame.averageSamples)); // 平均心率

        // Each amplitude is measured from features[10] as the baseline. The difference is cast to
        // short before scaling by gain: 1200 minus 1000 at gain 0.5 gives 100.
        frame.params.qAmplitude = (short) ((short) (frame.features[6] - frame.features[10]) * gain); // Q振幅
        frame.params.rAmplitude = (short) ((short) (frame.features[11] - frame.features[10]) * gain); // R振幅
        frame.params.sAmplitude = (short) ((short) (frame.features[12] - frame.features[10]) * gain); // S振幅
        frame.params.rPrimeAmplitude = (short) ((short) (frame.features[13] - frame.features[10]) * gain); // R’振幅
        frame.params.sPrimeAmplitude = (short) ((short) (frame.features[14] - frame.features[10]) * gain); // S’振幅
        frame.params.tAmplitude = (short) ((short) (frame.features[8] - frame.features[10]) * gain); // T振幅
    }


    public static int samplesToMs(int samples, int sampleRate) {
        // For example, 125 samples at 250 Hz gives 500 ms; fractions are truncated.
        return (int) ((float) samples * (1000F / (float) sampleRate));
    }

    /**
     * 设置时间偏移
     *
     * @param offsetX 时间偏移
     */
    public final void setTimeOffset(long offsetX) {
        // Only stored here; start() sets it back to 0.
        timeOffset = offsetX;
    }

    public static void onReset() {

    }

    public static void onStop() {

    }

    /**
     * Writes pending text to the log writer, then closes the writer and clears the logger state.
     */
    public final void flushLog() {
        if (logger != null) {
            TextLogger logger = this.logger;
            if (logger.pending != null) {
                StringBuffer stringbuffer;
                // Only the buffer reference is read under the lock; the write itself happens
                // outside it.
                synchronized (logger.lock) {
                    stringbuffer = logger.pending;
                }
                if (stringbuffer != null) {
                    try {
                        if (logger.writer != null) {
                            logger.writer.write(stringbuffer.toString());
                            logger.writer.flush();
                        }
                        // Cleared even when there is no writer. After an IOException it stays set
                        // until the reset below.
                        logger.pending = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Writer closing and field clearing share the lock. The fields are cleared even if
            // flush or close threw, because only the I/O calls sit inside the try.
            synchronized (logger.lock) {
                try {
                    new StringBuilder("lastLineNum:").append(logger.lastLineNum).append(",Encoding").append(logger.writer.getEncoding());
                    logger.writer.flush();
                    logger.writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                logger.lastLineNum = 0;
                logger.output = null;
                logger.pending = null;
                logger.writer = null;
            }
        }
    }
}
