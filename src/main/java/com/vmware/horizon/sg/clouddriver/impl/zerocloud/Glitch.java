/*
 * Fault injection that makes an operation slow or fail on purpose, either on the caller's thread
 * or inside the returned Completable. Each setting is a nullable probability or delay that reads
 * as zero when unset. override merges two settings field by field. run applies one setting in a
 * fixed order: blocking delay, possible thrown error, the caller's action, then async delay and
 * possible async error. An optional sequence gives different settings per call ordinal.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.reactivex.rxjava3.core.Completable;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.websocket.DeploymentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;

/**
 * Fields are boxed so that null can mean unset, which override relies on when it fills gaps from
 * the lower-priority Glitch.
 */
@Data
@Accessors(fluent = true)
@AllArgsConstructor
@NoArgsConstructor
@Slf4j
public class Glitch {
    public static final String ERROR_PREFIX_ONTHREAD = "Simulated error (on-thread): ";
    public static final String ERROR_PREFIX_ASYNC = "Simulated error (async): ";
    private static final Random rand = new Random();
    @Schema(description = "Chance of on-thread error: 0 (never) to 1 (always)")
    @JsonProperty
    private Double errOnThread;
    @Schema(description = "Chance of async error: 0 (never) to 1 (always)")
    @JsonProperty
    private Double errAsync;
    @Schema(description = "How long to block the calling thread, in millisecond")
    @JsonProperty
    private Long delayOnThreadMs;
    @Schema(description = "How long to delay the async call, in millisecond")
    @JsonProperty
    private Long delayAsyncMs;
    @Schema(description = "Optionally, specify the precise sequence of chaos and ignore all default settings. The first element represents the config for the first time the operation is called for the specific target. The second element is for the second time, and so on.")
    @JsonProperty
    private List<Glitch> sequence;

    public <T extends Glitch> T errOnThread(double v) {
        errOnThread = v;

        return (T) this;
    }

    public double errOnThread() {
        // Unset means zero chance, so a freshly built Glitch never fails.
        return errOnThread == null ? 0 : errOnThread;
    }

    public <T extends Glitch> T errAsync(double v) {
        errAsync = v;

        return (T) this;
    }

    public double errAsync() {
        return errAsync == null ? 0 : errAsync;
    }

    public <T extends Glitch> T delayOnThreadMs(long v) {
        delayOnThreadMs = v;

        return (T) this;
    }

    public long delayOnThreadMs() {
        return delayOnThreadMs == null ? 0 : delayOnThreadMs;
    }

    public <T extends Glitch> T delayAsyncMs(long v) {
        delayAsyncMs = v;

        return (T) this;
    }

    public long delayAsyncMs() {
        return delayAsyncMs == null ? 0 : delayAsyncMs;
    }

    public Glitch sequence(Glitch... array) {
        if (array.length >= 0) {
            // Copies the varargs into a new mutable list; a call with no arguments stores an empty
            // list, which hasSequence treats as no sequence.
            sequence = new ArrayList<>(Arrays.asList(array));
        }

        return this;
    }

    public List<Glitch> sequence() {
        return sequence;
    }

    public boolean hasSequence() {
        return sequence != null && !sequence.isEmpty();
    }

    public boolean attemptError() {
        // Makes two independent draws in [0, 1); with errOnThread 0.2 and errAsync 0.5 the chance
        // of true is 1 - 0.8 × 0.5 = 0.6.
        return errOnThread() > rand.nextDouble() || errAsync() > rand.nextDouble();
    }

    public Glitch copy() {
        Glitch g = new Glitch();
        g.delayAsyncMs = delayAsyncMs;
        g.delayOnThreadMs = delayOnThreadMs;
        g.errAsync = errAsync;
        g.errOnThread = errOnThread;
        // The copy shares the same sequence list object, so a change to that list through one
        // Glitch shows through the other.
        g.sequence = sequence;

        return g;
    }

    public static Glitch override(Glitch lowPriority, Glitch highPriority) {
        // If one side is null the other is copied; if both are null the result has every field
        // unset.
        if (lowPriority == null || highPriority == null) {
            if (lowPriority != null) {
                return lowPriority.copy();
            }
            if (highPriority != null) {
                return highPriority.copy();
            }
            return good();
        }
        // Fields set on highPriority win, and only its null fields are filled from lowPriority,
        // with the sequence taken whole. For example, low {errAsync 0.5, delayAsyncMs 100} and
        // high {errOnThread 1} give errOnThread 1, errAsync 0.5, delayAsyncMs 100.
        Glitch g = highPriority.copy();
        if (g.delayAsyncMs == null) {
            g.delayAsyncMs = lowPriority.delayAsyncMs;
        }
        if (g.delayOnThreadMs == null) {
            g.delayOnThreadMs = lowPriority.delayOnThreadMs;
        }
        if (g.errAsync == null) {
            g.errAsync = lowPriority.errAsync;
        }
        if (g.errOnThread == null) {
            g.errOnThread = lowPriority.errOnThread;
        }
        if (g.sequence == null) {
            g.sequence = lowPriority.sequence;
        }

        return g;
    }

    /**
     * The on-thread delay and error happen before the Completable is returned. The async error is
     * also drawn now, so every subscription to the result sees the same outcome.
     */
    public Completable run(String logPrefix, String operationName, final Runnable actionBeforeDelay) {
        if (delayOnThreadMs() > 0) {
            try {
                log.info("[{}] Simulated delay (on-thread): {}", logPrefix, delayOnThreadMs);
                Thread.sleep(delayOnThreadMs);
                log.info("[{}] Simulated delay (on-thread) complete", logPrefix);
            } catch (InterruptedException e) {
                // An interrupt during the sleep reaches the caller as a RuntimeException, before
                // any error draw or action.
                throw new RuntimeException(e);
            }
        }

        if (errOnThread() > rand.nextDouble()) {
            throw new RuntimeException(ERROR_PREFIX_ONTHREAD + operationName);
        }

        // Runs only when no on-thread error was thrown.
        if (actionBeforeDelay != null) {
            actionBeforeDelay.run();
        }

        Completable ret = Completable.complete();
        if (delayAsyncMs() > 0) {
            // The logging and the wait happen on subscription, not here; the wait holds completion
            // back by delayAsyncMs.
            ret = ret.doOnComplete(() -> log.info("[{}] Simulated delay (async): {}", logPrefix, delayAsyncMs))
                .andThen(Completable.complete().delay(delayAsyncMs, TimeUnit.MILLISECONDS))
                .doOnComplete(() -> log.info("[{}] Simulated delay (async) complete", logPrefix));
        }

        if (errAsync() > rand.nextDouble()) {
            DeploymentException err = new DeploymentException(ERROR_PREFIX_ASYNC + operationName);
            // Appended after the async delay, so the Completable waits first and then fails with
            // DeploymentException.
            ret = ret.andThen(Completable.error(err));
        }

        return ret;
    }

    /**
     * Ordinal 0 selects the first sequence entry. That entry runs with its own fields alone,
     * without this Glitch's settings merged into it.
     */
    public Completable run(int ordinal, String logPrefix, String operationName, final Runnable actionBeforeDelay) {
        if (sequence != null && ordinal < sequence.size() && ordinal >= 0) {
            Glitch g = sequence.get(ordinal);
            // A null slot means this Glitch's own settings are used for that call.
            if (g == null) {
                return run(logPrefix, operationName, actionBeforeDelay);
            }

            return g.run(logPrefix, operationName, actionBeforeDelay);
        }

        // no sequence entry for this ordinal: fall back to this glitch's own settings
        return run(logPrefix, operationName, actionBeforeDelay);
    }

    public static Glitch good() {
        return new Glitch();
    }

    /**
     * A probability of 1 beats every nextDouble draw, so the returned Completable always errors.
     */
    public static Glitch failAsync() {
        return new Glitch().errAsync(1);
    }

    /**
     * run with this setting throws before the action runs.
     */
    public static Glitch failOnThread() {
        return new Glitch().errOnThread(1);
    }

}
