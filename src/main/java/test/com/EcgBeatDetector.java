/*
 * Takes one RMS value and one raw sample per call and keeps the last 5 RMS values and last 8
 * samples in ring buffers. A beat is flagged when more than 3 consecutive RMS values fall below
 * 0.6, or when the full 5-value RMS average does. On a beat with a full sample buffer, the 4 slot
 * pairs are compared. Alternans is reported only when every pair changes by at least 30% in the
 * same direction, and the even-slot and odd-slot sums then differ by more than a factor of 1.5.
 */
package test.com;

public final class EcgBeatDetector {

    public final boolean getBeatDetected() {
        return beatDetected;
    }

    public final boolean getAlternans() {
        return alternans;
    }

    public final void reset() {
        beatDetected = false;
        alternans = false;
        // The array lengths allocated here fix the window sizes used everywhere else (5 RMS
        // values, 8 samples).
        rmsHistory = new float[5];
        limit = 0;
        rmsCount = 0;
        sampleIndex = 0;
        sampleCount = 0;
        samples = new short[8];
        lowRmsRun = 0;
    }

    public final void addSample(float rms, short sample) {
        // A local copy is used so that the field changes exactly once, at the end of each call.
        boolean alternans = false;

        // Counts filled slots, saturating at the buffer length.
        if (rmsCount >= rmsHistory.length) {
            rmsCount = rmsHistory.length;
        } else {
            rmsCount++;
        }

        // limit is the next write slot; it wraps from 4 back to 0.
        rmsHistory[limit] = rms;

        limit++;
        if (limit > rmsHistory.length - 1) {
            limit = 0;
        }

        if (sampleCount >= samples.length) {
            sampleCount = samples.length;
        } else {
            sampleCount++;
        }
        // With 8 slots, slots 2k and 2k+1 always hold two consecutive samples, the earlier one
        // first.
        samples[sampleIndex] = sample;
        sampleIndex++;
        if (sampleIndex > samples.length - 1) {
            sampleIndex = 0;
        }

        if (rms < rmsThreshold) {
            lowRmsRun++;
        } else {
            lowRmsRun = 0;
        }

        // A run above 3 means the fourth consecutive low RMS value triggers a beat.
        if (lowRmsRun > 3) {
            beatDetected = true;
        } else if (isRmsAverageLow()) {
            beatDetected = true;
        } else {
            beatDetected = false;
        }

        if (beatDetected) {
            // pairs are only compared once the sample buffer is full
            boolean hasPulsePairTrend = sampleCount >= samples.length;
            int[] amplitudeDiff = new int[samples.length / 2];
            int pairCount = amplitudeDiff.length;
            int pairIndex = 0;
            // Each pair scores +1 when the first sample exceeds the second by at least 30% of the
            // first, and -1 for the reverse. For example, 100 then 60 scores +1, while 100 then 80
            // scores 0. Any 0 stops the loop and clears the flag.
            do {
                if (!hasPulsePairTrend || pairIndex >= pairCount)
                    break;
                short sample1 = samples[2 * pairIndex];
                short sample2 = samples[1 + 2 * pairIndex];
                float diffRatio;
                if (sample1 > sample2) {
                    // When sample1 is negative the ratio comes out negative, so such a pair scores
                    // 0.
                    diffRatio = (float) (sample1 - sample2) / (float) sample1;
                    if (diffRatio >= pairDiffRatio)
                        amplitudeDiff[pairIndex] = 1;
                    else
                        amplitudeDiff[pairIndex] = 0;
                } else if (sample1 < sample2) {
                    diffRatio = (float) (sample2 - sample1) / (float) sample2;
                    if (diffRatio >= pairDiffRatio)
                        amplitudeDiff[pairIndex] = -1;
                    else
                        amplitudeDiff[pairIndex] = 0;
                } else {
                    amplitudeDiff[pairIndex] = 0;
                }
                if (amplitudeDiff[pairIndex] != 0) {
                    pairIndex++;
                    continue;
                }
                hasPulsePairTrend = false;
                break;
            } while (true);
            if (hasPulsePairTrend) {
                boolean monotonicTrend = true;
                // Every pair must match the first pair's sign, so all four must fall, or all must
                // rise.
                for (int index = 1; index < amplitudeDiff.length; index++) {
                    if (amplitudeDiff[index] == amplitudeDiff[0]) {
                        continue;
                    }
                    monotonicTrend = false;
                    break;
                }

                hasPulsePairTrend = monotonicTrend;
            }

            if (hasPulsePairTrend) {
                float odd = 0;
                float even = 0;
                int pairs = samples.length / 2;
                for (int pair = 0; pair < pairs; pair++) {
                    // Even slots hold the first sample of each pair, and odd slots the second.
                    even += samples[2 * pair];
                    odd += samples[1 + 2 * pair];
                }

                // For example, an even sum of 400 against an odd sum of 240 gives a ratio of 1.67,
                // which exceeds 1.5, so alternans is set.
                if ((float) odd < even) {
                    float ratio = (float) even / (float) odd;
                    if (ratio > alternansRatio) {
                        alternans = true;
                    } else {
                        alternans = false;
                    }
                } else if ((float) odd > even) {
                    float ratio = (float) odd / (float) even;
                    if (ratio > alternansRatio) {
                        alternans = true;
                    } else {
                        alternans = false;
                    }
                } else {
                    alternans = false;
                }
            } else {
                alternans = false;
            }
        } else {
            alternans = false;
        }
        this.alternans = alternans;
    }

    private boolean isRmsAverageLow() {
        boolean hasStableRange;
        // The average is only trusted once all 5 RMS slots have been filled since the last reset.
        if (rmsCount >= rmsHistory.length) {
            float average = 0;
            if (rmsHistory != null) {
                float sum = 0;
                for (int i = 0; i < rmsHistory.length; i++) {
                    sum += rmsHistory[i];
                }
                average = sum / (float) (rmsHistory.length);
            }

            if (average < (float) rmsThreshold)
                hasStableRange = true;
            else
                hasStableRange = false;
        } else {
            hasStableRange = false;
        }
        return hasStableRange;
    }

    private float[] rmsHistory;
    private int rmsCount;
    private float alternansRatio;
    private boolean alternans;
    private boolean beatDetected;
    /**
     * Next write slot in rmsHistory.
     */
    private int limit;
    private int sampleIndex;
    private short samples[];
    /**
     * Number of consecutive RMS values below rmsThreshold.
     */
    private int lowRmsRun;
    private int sampleCount;
    private float rmsThreshold = 0.6F;
    private float pairDiffRatio;

    public EcgBeatDetector() {
        alternans = false;
        sampleIndex = 0;
        pairDiffRatio = 0.3F;
        alternansRatio = 1.5F;
        rmsCount = 0;
        limit = 0;
        // reset() does not touch pairDiffRatio, alternansRatio or rmsThreshold, so those values
        // set here persist across resets.
        reset();
    }
}
