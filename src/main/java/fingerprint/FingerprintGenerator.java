/*
 * Turns an audio clip into a list of compact hash fingerprints plus one score. fingerprint slides
 * a Hann-windowed 2048-sample FFT along the samples in 64-sample hops and reduces each window to
 * 32 log-spaced band powers. It cuts the band rows into overlapping blocks of 128 windows, filters
 * them, and applies a 2D Haar transform to each block in place. It then asks the MinHasher for a
 * signature and hands each accepted candidate to addFingerprint, which packs 100 first-hit
 * positions into 25 ints. The fields are set once in the constructor and only read afterwards.
 */
package fingerprint;

import audio.AudioClip;

import config.SpectrumConfig;

import fft.BitReverseTable;
import fft.FftTables;
import fft.TwiddleFactors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import minhash.HashSignature;
import minhash.MinHasher;

import model.Candidate;
import model.Fingerprint;
import model.Fingerprint2;
import model.Frame;

import params.ExtractParams;
import params.FrequencyParams;
import params.HashParams;

import app.tables.HashTables;
import app.tables.IntTables;

import util.Log2;

import wavelet.Transformer;

/**
 * Holds the tables and collaborators that fingerprint and addFingerprint read; it keeps no state
 * between calls.
 */
public final class FingerprintGenerator implements FingerprintProvider {

    /**
     * Read by addFingerprint for its hashTables and encoder, which are only null-checked there.
     */
    public final SpectrumConfig spectrumConfig;

    /**
     * Supplies the bit-reversal table and the twiddle factors; only the twiddles feed the
     * arithmetic, one entry per butterfly group.
     */
    public final FftTables fftTables;

    /**
     * Only null-checked before use; the Haar steps go through the static Transformer.haarStep.
     */
    public final Transformer transformer;

    /**
     * Turns each transformed block into the HashSignature whose bitSet addFingerprint scans.
     */
    public final MinHasher minHasher;

    public FingerprintGenerator(FftTables fftTables, SpectrumConfig spectrumConfig, Transformer transformer, MinHasher minHasher) {
        this.spectrumConfig = spectrumConfig;
        this.fftTables = fftTables;
        this.transformer = transformer;
        this.minHasher = minHasher;
    }

    /**
     * The result's score is the largest fingerprint time plus extractParams.scoreOffset, or 0.0
     * when no fingerprint survives. A clip shorter than 128 windows yields an empty list. The
     * frames returned by frameFilter have their values overwritten by the Haar transform.
     */
    public final Fingerprint2 fingerprint(AudioClip audioClip, ExtractParams extractParams) {
        FftTables fftTables = this.fftTables;
        FrequencyParams freqParams = extractParams.frequencyParams;
        // Calling getClass() on a null reference throws NullPointerException, so these calls make
        // missing tables or parameters fail before any work starts.
        fftTables.getClass();
        freqParams.getClass();

        // number of 2048-sample FFT windows with a hop of 64 samples
        int frameCount = (audioClip.samples.length - 2048) / 64 + 1;
        // frameCount counts windows whose 2048 samples all lie inside the clip: 10,176 samples
        // give (8128)/64+1 = 128 windows. Clips shorter than 2048 samples get a negative or small
        // count because integer division truncates toward zero.
        ArrayList frames;
        // A block needs 128 windows, so below that no frame can be built and the frame list stays
        // empty.
        if (frameCount < 128) {
            frames = new ArrayList<>();
        } else {
            // 32 compound frequency bands per FFT window
            int reducedFreqBandsSize = frameCount * 32;
            // Row-major table, one row of 32 band values per window: the value for window w and
            // band b sits at w*32+b. Java zero-fills it, which the accumulation below relies on.
            float[] compoundsOfFreqBand = new float[reducedFreqBandsSize];
            BitReverseTable fftBitRevTable = fftTables.bitReverse;
            int sampleRate = audioClip.sampleRate;
            fftBitRevTable.getClass();
            freqParams.bandParams.getClass();
            freqParams.bandParams.getClass();

            // lowest frequency of the band range; the highest is 2000
            float rosettaLowFreq = 318;
            // This ratio is the step between neighbouring band borders; raised to the 32nd power
            // it gives 2000/318 ≈ 6.289, so each border is about 1.059 times the previous one.
            double twelveToneEqualTemperamentScale = Math.exp(Math.log(2000 / rosettaLowFreq) / 32);
            freqParams.bandParams.getClass();
            // Fractional FFT bin of 318 Hz, since one bin spans sampleRate/2048 Hz; at 5512 Hz
            // this is about 118.15.
            double lowFreqBin = (float) 2048 / sampleRate * rosettaLowFreq;

            // logarithmically spaced band borders, as FFT bin indices
            int[] freqBands = new int[33];
            for (int q = 0; q < 33; q++) {
                // With sampleRate 5512, border 0 is 0+118 = 118 and border 32 is
                // (int)(5.289*118.15)+118 = 624+118 = 742, that is bin 742 ≈ 1997 Hz. Both terms
                // are truncated separately.
                freqBands[q] = (int) ((Math.pow(twelveToneEqualTemperamentScale, q) - 1.0) * lowFreqBin) + (int) lowFreqBin;
            }

            freqParams.windowParams.getClass();
            // Hann window
            float[] rawSampleContainer = new float[2048];
            for (int i = 0; i < 2048; i++) {
                // The denominator 2047 makes the window exactly zero at both i=0 and i=2047 and 1
                // near the middle.
                rawSampleContainer[i] = (float) ((1.0 - Math.cos(i * 6.283185307179586 / 2047)) * 0.5);
            }

            float[] floatArrayOfSamples = audioClip.samples;
            int frameIdx = 0;
            // frameIdx is advanced only inside the branch that finishes a window's spectrum, just
            // before that branch breaks out of the inner loop.
            while (frameIdx < frameCount) {
                float[] reIm = new float[2048];
                // Window frameIdx starts at sample frameIdx*64. The frameCount formula keeps the
                // last window's final sample, (frameCount-1)*64+2047, inside the clip.
                int fftStartClockFreq = frameIdx * 64;
                for (int i = 0; i < 2048; i++) {
                    reIm[i] = floatArrayOfSamples[fftStartClockFreq + i] * rawSampleContainer[i];
                }

                TwiddleFactors twiddleFactors = fftTables.twiddles;
                twiddleFactors.getClass();
                // Top bit of the reversed counter, in float slots: 512 slots is complex element
                // 256, half of the lower half of the 1024 complex values.
                float midWayIndex = 512;
                int index = 0;
                int reversedIndex = 0;

                // bit-reversal permutation of the interleaved real/imaginary pairs
                while (true) {
                    // Each step covers two complex values at slots index and index+2. The second
                    // pairs with a partner in the upper half (index+1024 and reversedIndex+2).
                    // Because every such pair turns up in just one step, it is swapped without a
                    // guard.
                    int evenSlot = reversedIndex + 2;
                    float swap = reIm[evenSlot];
                    int upperEvenSlot = index + 1024;
                    reIm[evenSlot] = reIm[upperEvenSlot];
                    reIm[upperEvenSlot] = swap;
                    int oddSlot = reversedIndex + 3;
                    swap = reIm[oddSlot];
                    int upperOddSlot = index + 1025;
                    reIm[oddSlot] = reIm[upperOddSlot];
                    reIm[upperOddSlot] = swap;

                    // Pairs that both lie in one half turn up twice, once from each side, so they
                    // are swapped only when reversedIndex > index; otherwise the second swap would
                    // undo the first.
                    if (reversedIndex > index) {
                        swap = reIm[reversedIndex];
                        reIm[reversedIndex] = reIm[index];
                        reIm[index] = swap;
                        int reversedIm = reversedIndex + 1;
                        swap = reIm[reversedIm];
                        int indexIm = index + 1;
                        reIm[reversedIm] = reIm[indexIm];
                        reIm[indexIm] = swap;
                        int reversedUpperRe = reversedIndex + 1026;
                        swap = reIm[reversedUpperRe];
                        int indexUpperRe = index + 1026;
                        reIm[reversedUpperRe] = reIm[indexUpperRe];
                        reIm[indexUpperRe] = swap;
                        int reversedUpperIm = reversedIndex + 1027;
                        swap = reIm[reversedUpperIm];
                        int indexUpperIm = index + 1027;
                        reIm[reversedUpperIm] = reIm[indexUpperIm];
                        reIm[indexUpperIm] = swap;
                    }

                    // index moves 4 slots per step, so the permutation takes 256 steps before it
                    // reaches 1024.
                    index += 4;

                    // Reached once the permutation is done. The butterflies, the real-spectrum
                    // split and the band averaging for this window all run here, and then the
                    // break returns to the window loop.
                    if (index >= 1024) {
                        float wR = 1;
                        int twiddleIdx = 0;
                        int span;
                        // radix-2 butterflies of the 1024-point complex FFT
                        for (int half = 1; 1024 > half; half = span) {
                            span = half * 2;
                            int offsetInGroup = 0;
                            while (offsetInGroup < span) {
                                float twiddleRe = twiddleFactors.real[twiddleIdx];
                                float[] twiddleImaginary = twiddleFactors.imaginary;
                                int nextTwiddle = twiddleIdx + 1;
                                // wR is fixed at 1, so the imaginary twiddle is used with its
                                // stored sign.
                                float wI = twiddleImaginary[twiddleIdx] * wR;
                                // Consecutive tops are 2*span slots apart, so each group pairs its
                                // top with the element span slots below it.
                                for (int top = offsetInGroup; top < 2048; top += half * 4) {
                                    int bottom = top + span;
                                    float bottomRe = reIm[bottom];
                                    int bottomImSlot = bottom + 1;
                                    float bottomIm = reIm[bottomImSlot];
                                    float productRe = twiddleRe * bottomRe - wI * bottomIm;
                                    float productIm = bottomIm * twiddleRe + bottomRe * wI;
                                    reIm[bottom] = reIm[top] - productRe;
                                    int topImSlot = top + 1;
                                    reIm[bottomImSlot] = reIm[topImSlot] - productIm;
                                    reIm[top] += productRe;
                                    reIm[topImSlot] += productIm;
                                }
                                offsetInGroup += 2;
                                twiddleIdx = nextTwiddle;
                            }
                        }

                        // Angle step of the 2048-point real transform, 2π/2048. The split below
                        // rotates bin k by k times this angle.
                        double d6 = wR * 1.0F * 2.0F * 3.141592653589793 / 2048;
                        float cosStep = (float) Math.cos(d6);
                        float sinStep = (float) Math.sin(d6);
                        float rotationRe = cosStep;
                        float rotationIm = sinStep;

                        // split the complex result into the spectrum of the real input
                        int k = 1;
                        // Each bin k in 1..512 is combined with its mirror 1024-k, turning the
                        // 1024-point complex result into the spectrum of the 2048 real samples. At
                        // k=512 the mirror is the same slot (1024), so the middle bin is combined
                        // with itself.
                        while (k <= 512) {
                            int mirror = (1024 - k) * 2;
                            float mirrorRe = reIm[mirror];
                            int mirrorImSlot = mirror + 1;
                            float mirrorIm = reIm[mirrorImSlot];
                            int current = k * 2;
                            float currentRe = reIm[current];
                            int currentImSlot = current + 1;
                            float currentIm = reIm[currentImSlot];
                            float diffRe = currentRe - mirrorRe;
                            float sumIm = currentIm + mirrorIm;
                            float sumRe = currentRe + mirrorRe;
                            float diffIm = currentIm - mirrorIm;
                            float rotatedRe = (diffRe * rotationIm + sumIm * rotationRe) * 1.0F;
                            reIm[current] = (sumRe + rotatedRe) * 0.5F;
                            float rotatedIm = (sumIm * rotationIm - diffRe * rotationRe) * 1.0F;
                            reIm[currentImSlot] = (diffIm + rotatedIm) * 0.5F;
                            reIm[mirror] = (sumRe - rotatedRe) * 0.5F;
                            reIm[mirrorImSlot] = (rotatedIm - diffIm) * 0.5F;
                            // The rotation is advanced by complex multiplication instead of
                            // calling cos and sin for every bin. Float rounding therefore builds
                            // up slightly toward k=512.
                            float nextRotationRe = rotationRe * cosStep - rotationIm * sinStep;
                            rotationIm = rotationIm * cosStep + rotationRe * sinStep;
                            k++;
                            rotationRe = nextRotationRe;
                        }

                        // Bin 0 needs no partner: its real slot becomes the DC term (re+im) and
                        // its imaginary slot holds the Nyquist term (re-im).
                        float dcValue = reIm[0];
                        float nyquistValue = reIm[1];
                        reIm[0] = dcValue + nyquistValue;
                        reIm[1] = dcValue - nyquistValue;

                        // average power of the bins inside each band
                        int nextBand;
                        // Each band covers the bins [freqBands[band], freqBands[band+1]) and
                        // receives the mean of (re/1024)²+(im/1024)² over those bins.
                        for (int band = 0; band < 32; band = nextBand) {
                            int lowBin = freqBands[band];
                            nextBand = band + 1;
                            int highBin = freqBands[nextBand];
                            for (int bin = lowBin; bin < highBin; bin++) {
                                int binSlot = bin * 2;
                                float binRe = reIm[binSlot];
                                // Both parts are divided by 1024 before squaring, which scales
                                // each power by 1/1024².
                                float normalizer = 1024;
                                double scaledRe = binRe / normalizer;
                                double scaledIm = reIm[binSlot + 1] / normalizer;
                                compoundsOfFreqBand[frameIdx * 32 + band] += (float) (scaledIm * scaledIm + scaledRe * scaledRe);
                            }
                            // Turns the sum into a mean. With the 5512 Hz borders 118 and 124,
                            // band 0 averages 6 bins.
                            compoundsOfFreqBand[frameIdx * 32 + band] /= (float) (highBin - lowBin);
                        }
                        frameIdx++;
                        break;
                    }

                    // advance the bit-reversed counter
                    float bit = midWayIndex;
                    float reversed;
                    while (true) {
                        reversed = reversedIndex;
                        if (!(reversed >= bit)) {
                            break;
                        }
                        reversedIndex = (int) (reversed - bit);
                        bit /= 2.0F;
                    }
                    reversedIndex = (int) (reversed + bit);
                }
            }

            int frameSampleRate = audioClip.sampleRate;
            freqParams.framingParams.getClass();
            // 64 is the hop in samples, so window k2 starts at k2*64/sampleRate seconds.
            float mostSimilarFreq = 64;
            int k2 = (int) (0 / mostSimilarFreq);
            frames = new ArrayList<>();
            // Equals frameCount, the number of band rows.
            int compoundsOfFreqBandRows = reducedFreqBandsSize / 32;
            int currentMatchedFreqBand = 0;

            // blocks of 128 FFT windows x 32 bands, advancing 8 windows each
            while (k2 + 128 <= compoundsOfFreqBandRows) {
                // Blocks start at window 0 and are built while 128 whole rows remain from k2.
                try {
                    float[] accumulatedCompoundFrequency = new float[4096];
                    // Copies 128 rows × 32 bands = 4096 floats starting at row k2. Each Frame gets
                    // its own array, so the later in-place transform does not touch neighbouring
                    // blocks.
                    System.arraycopy(compoundsOfFreqBand, k2 * 32, accumulatedCompoundFrequency, 0, 4096);
                    // At 5512 Hz, the block starting at k2=8 gets time 64/5512*8 ≈ 0.093 s; the
                    // third argument numbers the blocks 0, 1, 2, … in build order.
                    frames.add(new Frame(accumulatedCompoundFrequency, mostSimilarFreq / frameSampleRate * k2, currentMatchedFreqBand));
                    // Advances by 512/64 = 8 windows, so neighbouring blocks share 120 windows.
                    // With 200 windows, blocks start at 0, 8, …, 72 (72+128 = 200), giving 10
                    // frames.
                    k2 += (int) (512 / mostSimilarFreq);
                    currentMatchedFreqBand++;
                } catch (Exception exception) {
                    String message = "han error:" + exception;
                    throw new AbstractMethodError(message);
                }
            }
        }

        // Filled by addFingerprint with one Fingerprint per accepted candidate.
        ArrayList signatures = new ArrayList<>();
        // The filter gets all blocks, or an empty list for short clips, and may return fewer.
        List spectgrm = extractParams.frameFilter.filter(frames);
        ArrayList candidatesList;

        // get fingerprint candidates
        if (!spectgrm.isEmpty()) {
            candidatesList = new ArrayList<>();
            // The length of the first frame's values sizes the id array used for every frame.
            int reducedFramesInBlockSize = ((Frame) spectgrm.get(0)).values.length;
            Function bandMapper = extractParams.bandMapper;
            int[] frameBandIds = new int[reducedFramesInBlockSize];

            for (int i = 0; i < spectgrm.size(); ++i) {
                try {
                    Frame frame = (Frame) spectgrm.get(i);
                    // The band values are taken before the Haar transform, so the mapper sees the
                    // raw band powers.
                    int[] bandValues = (int[]) bandMapper.apply(frame);
                    // mutable spectrogram
                    float[] spctrgrmValues = frame.values;
                    Transformer transformer = this.transformer;
                    // values are row-major with rows × columns entries, indexed t*columns+f; rows
                    // act as the time axis and columns as the band axis.
                    int horizontalLen = frame.rows;
                    int verticalLen = frame.columns;
                    double sharedScalingFactor = extractParams.transformScale;

                    transformer.getClass();
                    // Sized to the longer dimension so one scratch buffer serves both the column
                    // and the row passes.
                    float[] tempArray = new float[horizontalLen > verticalLen ? horizontalLen : verticalLen];
                    float[] columnVector = new float[horizontalLen];

                    // per band, collect the amplitudes of all rows into a column vector
                    for (int f = 0; f < verticalLen; f++) {
                        for (int t = 0; t < horizontalLen; t++) {
                            columnVector[t] = spctrgrmValues[t * verticalLen + f];
                        }

                        // apply the haar transform along the columns
                        for (int timeSamples = horizontalLen; timeSamples > 1; timeSamples /= 2) {
                            // Each pass halves the active length, so 128 rows take 7 steps (128,
                            // 64, …, 2).
                            Transformer.haarStep(
                                columnVector,
                                timeSamples,
                                0,
                                tempArray,
                                sharedScalingFactor
                            );
                        }

                        // restore the transformed amplitudes into the original column
                        for (int sampleContainerIdx = 0; sampleContainerIdx < horizontalLen; sampleContainerIdx++) {
                            // The column is written back before the row pass, so the rows
                            // transform data that is already transformed along time.
                            spctrgrmValues[verticalLen * sampleContainerIdx + f] = columnVector[sampleContainerIdx];
                        }
                    }

                    // apply the haar transform along the rows
                    for (int timeSegmentIdx = 0; timeSegmentIdx < horizontalLen; timeSegmentIdx++) {
                        // 32 bands take 5 steps (32, 16, 8, 4, 2), each working on the row that
                        // starts at offset timeSegmentIdx*verticalLen.
                        for (int frequencyBandsAvailable = verticalLen; frequencyBandsAvailable > 1; frequencyBandsAvailable /= 2) {
                            Transformer.haarStep(
                                spctrgrmValues,
                                frequencyBandsAvailable,
                                timeSegmentIdx * verticalLen,
                                tempArray,
                                sharedScalingFactor
                            );
                        }
                    }

                    // Rebuilt as 0..n-1 for every frame before it is handed to the MinHasher.
                    for (int frequencyBandIdx = 0; frequencyBandIdx < reducedFramesInBlockSize; frequencyBandIdx++) {
                        frameBandIds[frequencyBandIdx] = frequencyBandIdx;
                    }

                    // The signature is computed from the doubly transformed values.
                    HashSignature hshSignatures =
                            this.minHasher.computeSignature(
                                spctrgrmValues,
                                extractParams.minHashOptions,
                                frameBandIds
                            );

                    // A rejected signature drops its frame: it produces no candidate and no
                    // fingerprint.
                    if (!hshSignatures.rejected) {
                        candidatesList.add(
                            new Candidate(
                                hshSignatures,
                                frame.time,
                                frame.index,
                                bandValues
                            )
                        );
                    }
                } catch (Exception exception) {
                    // As above, failures surface as AbstractMethodError carrying the exception
                    // text.
                    String message = "Error" + exception;
                    throw new AbstractMethodError(message);
                }
            }

            // Reverses the order in which the filter returned the frames, and the fingerprints
            // follow that reversed order.
            Collections.reverse(candidatesList);
        } else {
            candidatesList = new ArrayList<>();
        }

        // Every candidate becomes exactly one Fingerprint appended to signatures.
        candidatesList.forEach(candidate -> this.addFingerprint(signatures, extractParams, (Candidate) candidate));

        float scoreHandler;
        if (!signatures.isEmpty()) {
            // start with the first item and keep the highest value
            scoreHandler = ((Fingerprint) signatures.get(0)).time;

            // Linear scan for the largest fingerprint time; list order does not matter.
            for (int i = 0; i < signatures.size(); ++i) {
                if (scoreHandler < ((Fingerprint) signatures.get(i)).time) {
                    scoreHandler = ((Fingerprint) signatures.get(i)).time;
                }
            }
        } else {
            scoreHandler = 0.0F;
        }

        // With a largest time of 1.5 and a scoreOffset of 2, the score is 3.5.
        double floatValueFromSignatures = !signatures.isEmpty() ? scoreHandler + extractParams.scoreOffset : 0.0;
        Arrays.asList(new String[]{audioClip.sourceId});
        // Pairs the fingerprints and score with the clip's timestamp.
        return new Fingerprint2(
            signatures,
            floatValueFromSignatures,
            audioClip.timestamp
        );
    }

    /**
     * Reduces a candidate's signature bits to 100 small positions, packs them into 25 ints and
     * appends one Fingerprint to the list passed in, which is modified in place.
     */
    public final void addFingerprint(ArrayList signatureCollection, ExtractParams extrctParams, Candidate ffprintCandidate) {
        SpectrumConfig spectrumConfig = this.spectrumConfig;
        HashParams hashParams = extrctParams.hashParams;
        // Null checks again, so missing configuration fails before the tables are built.
        spectrumConfig.getClass();
        hashParams.getClass();
        HashTables hashTables = spectrumConfig.hashTables;
        HashSignature candidateSignature = ffprintCandidate.signature;
        hashTables.config.getClass();

        // one row of bit positions per hash function
        int[][] hashFunctionsMatrix = {{845, 3089, 6001, 525, 2795, 2599, 7011, 623, 348, 1329, 1800, 2621, 7128, 1521, 7851, 4163,
                1683, 5374, 1478, 5297, 7992, 1934, 6813, 5603, 6618, 5261, 7515, 7655, 6105, 2981, 6695, 1982, 3634,
                1594, 4035, 532, 87, 2388, 2049, 7303, 1497, 2733, 814, 6683, 7935, 2359, 6470, 2342, 3499, 3666, 7961,
                7481, 4513, 4645, 242, 1801, 7136, 7795, 4341, 1235, 3185, 4699, 2081, 2011, 161, 7847, 1068, 7686, 5,
                3972, 2890, 4081, 7140, 684, 15, 693, 1198, 4626, 6386, 1984, 5927, 6226, 1302, 3110, 6732, 394, 1764,
                6629, 1253, 2554, 5331, 1162, 3391, 365, 2833, 3891, 2078, 5076, 7888, 1134, 6070, 4704, 5462, 1218,
                2179, 3761, 1050, 2626, 440, 5141, 5321, 6677, 491, 2297, 1377, 2608, 3509, 996, 912, 2775, 3893, 5542,
                4423, 3221, 5847, 3529, 6501, 6552, 6030, 3399, 5725, 6961, 6833, 3796, 4901, 4941, 7720, 404, 5894,
                7617, 3508, 5013, 4762, 3571, 7499, 3489, 3149, 1091, 1500, 5235, 2055, 553, 3440, 8094, 1610, 1836,
                4917, 3866, 2016, 6338, 6472, 7424, 7816, 1438, 3787, 3564, 5110, 6662, 1435, 5798, 6802, 2166, 7314,
                1890, 641, 1618, 4802, 5635, 7172, 752, 6453, 5193, 7435, 972, 5428, 4872, 7271, 2997, 6528, 597, 5826,
                6375, 4684, 6798, 1266, 6551, 1870, 589, 5443, 5712, 238, 117, 2497, 7258, 3286, 2074, 2505, 7374, 2647,
                2832, 5652, 6783, 5275, 8017, 700, 4212, 7553, 2517, 1344, 1463, 4609, 698, 4455, 5731, 1283, 3269,
                7348, 4090, 5489, 8169, 6965, 794, 802, 462, 4480, 6078, 6615, 3811, 2627, 8131, 7401, 2818, 1805, 2824,
                430, 7295, 253, 5335, 7272, 1710, 5166, 4239, 5245, 3976, 3969},
                {1670, 2562, 2370, 4099, 610, 624, 2703, 8003, 5070, 7428, 6463, 3397, 1418, 4961, 6837, 3754, 6427,
                6808, 3246, 2514, 7587, 1541, 4982, 1809, 6701, 1486, 7869, 548, 5615, 6399, 1200, 557, 1014, 2928, 907,
                910, 4252, 2955, 4605, 3654, 6129, 6604, 2162, 738, 7084, 4652, 1433, 358, 2005, 2845, 3851, 5931, 491,
                3057, 2209, 595, 1037, 7364, 6284, 711, 5818, 4278, 4486, 1995, 5422, 6166, 8177, 242, 3067, 3658, 6212,
                5548, 2321, 7105, 4783, 3090, 2557, 774, 5786, 2130, 7678, 7002, 6386, 8183, 3453, 4157, 1013, 7053,
                5592, 5499, 3147, 5192, 980, 2747, 5838, 3588, 1782, 5594, 5189, 2722, 4010, 7286, 5659, 4300, 195,
                3942, 570, 6065, 2843, 1161, 3723, 8065, 245, 6066, 7147, 5741, 2278, 7823, 2127, 1434, 112, 1456, 2987,
                6596, 4640, 7115, 2677, 141, 6910, 3514, 2062, 1337, 7076, 6152, 7541, 2153, 3928, 3113, 3337, 3077,
                1012, 421, 3144, 2211, 40, 6181, 17, 3968, 2238, 182, 1060, 6295, 600, 2488, 3140, 6581, 7682, 2349,
                2310, 4596, 520, 3302, 3247, 3732, 7979, 3431, 167, 3983, 979, 632, 2914, 1083, 3192, 3275, 5135, 2651,
                3226, 7523, 7851, 4559, 5448, 1299, 3903, 453, 3454, 2685, 4183, 4987, 2915, 2762, 7301, 2861, 849,
                8153, 3731, 8031, 4921, 1397, 5794, 6862, 2581, 484, 2713, 3537, 6625, 6550, 5306, 2053, 7451, 5074,
                7579, 2163, 1545, 1640, 7045, 967, 2624, 3387, 2475, 2042, 3520, 7455, 817, 1429, 3813, 1150, 5939,
                8181, 5154, 603, 2172, 5565, 2165, 5911, 3580, 5545, 2480, 1583, 6383, 4464, 5692, 3137, 821, 7263,
                3600, 2590, 6190, 6294, 3729, 7957, 7509, 1615, 6977, 3422, 5888},
                {5328, 330, 1895, 3307, 7723, 3592, 7263, 1334, 8091, 6602, 7511, 597, 6960, 4732, 1145, 7072, 6497,
                1523, 4162, 6734, 1830, 1515, 5940, 4682, 3997, 3203, 969, 5903, 1494, 1047, 1722, 4879, 4864, 5371, 57,
                4796, 6936, 5385, 7086, 3744, 7876, 6581, 6327, 7842, 4071, 1888, 4520, 3231, 7413, 4067, 5300, 4827,
                5249, 505, 522, 590, 5668, 1291, 3088, 6871, 3919, 7082, 6223, 4828, 3407, 2091, 1640, 1240, 4599, 2025,
                6380, 5407, 1752, 7725, 2951, 4857, 4018, 1832, 6131, 3993, 975, 2688, 3003, 6123, 3367, 5296, 671,
                2567, 7688, 4953, 4050, 4302, 8081, 3497, 3512, 7217, 5695, 6635, 234, 5240, 7189, 7460, 4856, 2231,
                6837, 4786, 6889, 1167, 6967, 4160, 8087, 4584, 2475, 742, 477, 4213, 1986, 7281, 5930, 121, 535, 3259,
                4697, 1660, 4104, 7005, 2693, 942, 2069, 639, 6926, 7425, 5189, 7911, 5787, 4112, 4225, 4927, 470, 7610,
                8110, 5631, 734, 7775, 684, 221, 1566, 4110, 2433, 8002, 5329, 4515, 2862, 5359, 1234, 2062, 6441, 1201,
                3739, 4650, 1499, 1381, 3143, 4033, 3929, 7432, 2350, 5360, 6857, 5276, 1792, 1207, 263, 6172, 4612, 65,
                3454, 751, 5508, 5988, 4187, 4572, 2412, 3709, 6552, 2209, 2763, 5821, 6937, 542, 524, 560, 4876, 4829,
                5690, 1920, 2964, 2104, 4586, 3401, 2055, 166, 3734, 6228, 5194, 2721, 4361, 347, 4756, 4954, 896, 7873,
                1930, 2522, 370, 3083, 4034, 7075, 4677, 3798, 5058, 5069, 2734, 6037, 807, 7456, 2527, 5071, 118, 7441,
                4062, 6417, 4866, 5612, 521, 2319, 2808, 1698, 1608, 1390, 4512, 7515, 3313, 235, 7892, 479, 4198, 7430,
                114, 6530, 699, 4106, 783, 7869, 5172},
                {6205, 3933, 2351, 7970, 5020, 6133, 1701, 8003, 5356, 2483, 5779, 2941, 319, 6422, 1878, 3346, 7033,
                390, 7604, 7823, 2119, 6613, 5565, 4363, 4233, 519, 3504, 4013, 3737, 1144, 7731, 2846, 3452, 2955,
                6003, 3622, 4151, 7791, 6785, 2795, 5965, 1931, 4202, 7717, 2164, 1168, 6112, 6417, 2029, 4278, 4076,
                4246, 6568, 1275, 494, 5877, 5832, 5566, 1580, 3534, 968, 848, 459, 2428, 4375, 6464, 7388, 4394, 4379,
                3985, 2148, 4266, 3463, 2513, 4291, 6648, 974, 2361, 412, 6591, 1439, 1918, 4981, 7901, 2328, 2542,
                2298, 7760, 2388, 5737, 4672, 6408, 218, 5217, 7596, 3317, 562, 2880, 5919, 5908, 3799, 336, 6875, 7523,
                4907, 6442, 7505, 4370, 3343, 1210, 6995, 2145, 1001, 1352, 7294, 4203, 5290, 6963, 5158, 5934, 4104,
                6935, 6687, 7274, 4082, 1329, 988, 2413, 8181, 3955, 1282, 2821, 7811, 1874, 661, 5193, 5397, 6567, 716,
                5952, 6592, 4351, 2251, 6598, 2607, 7948, 3155, 4511, 2540, 6579, 4272, 3533, 760, 5140, 8033, 2877,
                3145, 3485, 731, 6273, 5120, 471, 1505, 4733, 487, 1515, 4073, 1949, 6271, 660, 570, 4520, 7893, 4037,
                5276, 1395, 4357, 7330, 6088, 2809, 4767, 7337, 4205, 2253, 4980, 1243, 2316, 7126, 1099, 4662, 331,
                7972, 4778, 3711, 5493, 7788, 6980, 1071, 755, 654, 948, 8001, 1222, 4132, 455, 2465, 2598, 3802, 2083,
                5403, 5798, 1813, 2575, 4831, 267, 6453, 7895, 1907, 4768, 305, 969, 5611, 4020, 3936, 7004, 4807, 3794,
                5007, 7508, 4347, 2578, 1176, 4237, 2274, 4622, 409, 1796, 5879, 1703, 1905, 7129, 2338, 5982, 6444,
                5348, 7393, 3702, 2198, 3192, 5285, 5939, 4114, 2030, 5243, 5249},
                IntTables.hashFunction4(), IntTables.hashFunction5(), IntTables.hashFunction6(), IntTables.hashFunction7(), IntTables.hashFunction8(),
                IntTables.hashFunction9(), IntTables.hashFunction10(), IntTables.hashFunction11(), IntTables.hashFunction12(), IntTables.hashFunction13(),
                IntTables.hashFunction14(), IntTables.hashFunction15(), IntTables.hashFunction16(), IntTables.hashFunction17(), IntTables.hashFunction18(),
                IntTables.hashFunction19(), IntTables.hashFunction20(), IntTables.hashFunction21(), IntTables.hashFunction22(), IntTables.hashFunction23(),
                IntTables.hashFunction24(), IntTables.hashFunction25(), IntTables.hashFunction26(), IntTables.hashFunction27(), IntTables.hashFunction28(),
                IntTables.hashFunction29(), IntTables.hashFunction30(), IntTables.hashFunction31(), IntTables.hashFunction32(), IntTables.hashFunction33(),
                IntTables.hashFunction34(), IntTables.hashFunction35(), IntTables.hashFunction36(), IntTables.hashFunction37(), IntTables.hashFunction38(),
                IntTables.hashFunction39(), IntTables.hashFunction40(), IntTables.hashFunction41(), IntTables.hashFunction42(), IntTables.hashFunction43(),
                IntTables.hashFunction44(), IntTables.hashFunction45(), IntTables.hashFunction46(), IntTables.hashFunction47(), IntTables.hashFunction48(),
                IntTables.hashFunction49(), IntTables.hashFunction50(), IntTables.hashFunction51(), IntTables.hashFunction52(), IntTables.hashFunction53(),
                IntTables.hashFunction54(), IntTables.hashFunction55(), IntTables.hashFunction56(), IntTables.hashFunction57(), IntTables.hashFunction58(),
                IntTables.hashFunction59(), IntTables.hashFunction60(), IntTables.hashFunction61(), IntTables.hashFunction62(), IntTables.hashFunction63(),
                IntTables.hashFunction64(), IntTables.hashFunction65(), IntTables.hashFunction66(), IntTables.hashFunction67(), IntTables.hashFunction68(),
                IntTables.hashFunction69(), IntTables.hashFunction70(), IntTables.hashFunction71(), IntTables.hashFunction72(), IntTables.hashFunction73(),
                IntTables.hashFunction74(), IntTables.hashFunction75(), IntTables.hashFunction76(), IntTables.hashFunction77(), IntTables.hashFunction78(),
                IntTables.hashFunction79(), IntTables.hashFunction80(), IntTables.hashFunction81(), IntTables.hashFunction82(), IntTables.hashFunction83(),
                IntTables.hashFunction84(), IntTables.hashFunction85(), IntTables.hashFunction86(), IntTables.hashFunction87(), IntTables.hashFunction88(),
                IntTables.hashFunction89(), IntTables.hashFunction90(), IntTables.hashFunction91(), IntTables.hashFunction92(), IntTables.hashFunction93(),
                IntTables.hashFunction94(), IntTables.hashFunction95(), IntTables.hashFunction96(), IntTables.hashFunction97(), IntTables.hashFunction98(),
                IntTables.hashFunction99(), IntTables.hashFunction100(), IntTables.hashFunction101(), IntTables.hashFunction102(), IntTables.hashFunction103(),
                IntTables.hashFunction104(), IntTables.hashFunction105(), IntTables.hashFunction106(), IntTables.hashFunction107(), IntTables.hashFunction108(),
                IntTables.hashFunction109(), IntTables.hashFunction110(), IntTables.hashFunction111(), IntTables.hashFunction112(), IntTables.hashFunction113(),
                IntTables.hashFunction114(), IntTables.hashFunction115(), IntTables.hashFunction116(), IntTables.hashFunction117(), IntTables.hashFunction118(),
                IntTables.hashFunction119(), IntTables.hashFunction120(), IntTables.hashFunction121(), IntTables.hashFunction122(), IntTables.hashFunction123(),
                IntTables.hashFunction124(), IntTables.hashFunction125(), IntTables.hashFunction126(), IntTables.hashFunction127(), IntTables.hashFunction128(),
                IntTables.hashFunction129(), IntTables.hashFunction130(), IntTables.hashFunction131(), IntTables.hashFunction132(), IntTables.hashFunction133(),
                IntTables.hashFunction134(), IntTables.hashFunction135(), IntTables.hashFunction136(), IntTables.hashFunction137(), IntTables.hashFunction138(),
                IntTables.hashFunction139(), IntTables.hashFunction140(), IntTables.hashFunction141(), IntTables.hashFunction142(), IntTables.hashFunction143(),
                IntTables.hashFunction144(), IntTables.hashFunction145(), IntTables.hashFunction146(), IntTables.hashFunction147(), IntTables.hashFunction148(),
                IntTables.hashFunction149(), IntTables.hashFunction150(), IntTables.hashFunction151(), IntTables.hashFunction152(), IntTables.hashFunction153(),
                IntTables.hashFunction154(), IntTables.hashFunction155(), IntTables.hashFunction156(), IntTables.hashFunction157(), IntTables.hashFunction158(),
                IntTables.hashFunction159(), IntTables.hashFunction160(), IntTables.hashFunction161(), IntTables.hashFunction162(), IntTables.hashFunction163(),
                IntTables.hashFunction164(), IntTables.hashFunction165(), IntTables.hashFunction166(), IntTables.hashFunction167(), IntTables.hashFunction168(),
                IntTables.hashFunction169(), IntTables.hashFunction170(), IntTables.hashFunction171(), IntTables.hashFunction172(), IntTables.hashFunction173(),
                IntTables.hashFunction174(), IntTables.hashFunction175(), IntTables.hashFunction176(), IntTables.hashFunction177(), IntTables.hashFunction178(),
                IntTables.hashFunction179(), IntTables.hashFunction180(), IntTables.hashFunction181(), IntTables.hashFunction182(), IntTables.hashFunction183(),
                IntTables.hashFunction184(), IntTables.hashFunction185(), IntTables.hashFunction186(), IntTables.hashFunction187(), IntTables.hashFunction188(),
                IntTables.hashFunction189(), IntTables.hashFunction190(), IntTables.hashFunction191(), IntTables.hashFunction192(), IntTables.hashFunction193(),
                IntTables.hashFunction194(), IntTables.hashFunction195(), IntTables.hashFunction196(), IntTables.hashFunction197(), IntTables.hashFunction198(),
                IntTables.hashFunction199()};

        // Only the first row's length is checked: a row 0 holding fewer than 100 positions aborts
        // with AbstractMethodError.
        if (100 > hashFunctionsMatrix[0].length) {
            hashTables.config.getClass();
            throw new AbstractMethodError("n should not exceed number of available hash functions: 200");
        }

        // for each of the first 100 hash functions, the position of the first set bit
        int[] hashSignatures = new int[100];
        // Only the first 100 of the 200 rows are used.
        for (int j = 0; j < 100; ++j) {
            // 255 when no bit of the row is set
            hashSignatures[j] = 255;
            int[] hashFunction = hashFunctionsMatrix[j];

            // Walks the row in order and stores the position of the first listed bit that is set,
            // not the bit number itself.
            for (int i1 = 0; i1 < hashFunction.length; ++i1) {
                int i2 = hashFunction[i1];
                // If bits 845 and 3089 are clear and 6001 is set, row 0 stores 2.
                if (candidateSignature.bitSet.bits[i2]) {
                    hashSignatures[j] = i1;
                    break;
                }
            }
        }

        spectrumConfig.encoder.getClass();
        // pack four positions into each int, lowest byte first
        int[] fingerprintArray = new int[25];

        // Entry i takes positions 4i..4i+3.
        for (int i = 0; i < 25; ++i) {
            int base = i * 4;
            try {
                int lowerBytes = hashSignatures[base]
                    | hashSignatures[base + 1] << 8
                    | hashSignatures[base + 2] << 16;
                // Positions 3, 0, 255, 1 pack to 0x01FF0003.
                fingerprintArray[i] = hashSignatures[base + 3] << 24 | lowerBytes;
            } catch (Exception exception) {
                // A failure is only logged, and the entry keeps its default 0.
                Logger.getLogger(Log2.class.getName()).log(
                    Level.SEVERE, null, exception);
            }
        }

        // Index, time and bands are carried over from the candidate unchanged.
        signatureCollection.add(
                new Fingerprint(
                    fingerprintArray,
                    ffprintCandidate.index,
                    ffprintCandidate.time,
                    ffprintCandidate.bands
                )
        );
    }
}
