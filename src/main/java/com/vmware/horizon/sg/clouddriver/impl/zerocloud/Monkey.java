package com.vmware.horizon.sg.clouddriver.impl.zerocloud;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.horizon.sg.clouddriver.model.TemplateHealth;
import com.vmware.horizon.sg.clouddriver.utils.VmIdUtil;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Supplier;
import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.annotation.Transient;

/**
 * A {@link Monkey} object allows the control of "glitches" during the testing of a {@link ZeroCloudDriver} instance.
 * A {@code glitch} is a series of unexpected cloud driver failures: <em>throw error (synchronously | asynchronously),
 * silence (never complete), hang (not return)</em>. A glitch may occur on a certain VM or on a ZeroCloudDriver method
 * or a mix of the two - a glitch of a certain method of a certain VM.
 * <p>
 * A monkey is configured with a sample of {@link Glitch} style. Each {@link ZeroCloudDriver} method that may glitch
 * is defined a  {@link Glitch}-typed field, eg. <code>method1</code> to represent <code>method1</code> error style.
 * <p>
 * In addition to those method-defined glitches, a {@link Monkey} also supports vm-specific glitches defined as a map
 * from VM ID to {@link VmGlitch}. A {@link VmGlitch} object defines a bunch of {@link Glitch}es on a particular VM. VM
 * glitches usually take precedence over method-only glitches.
 * <p>
 * A {@link Monkey} has a general {@link #defaults} {@link Glitch} config. It applies to any method or VM by default.
 * <p>
 * Methods support default glitch configuration. For example, {@link #onPrepare} represents default glitch on {@link
 * ZeroCloudDriver#prepare} calls. A Glitch may be {@code null} means to fallback to the {@link #defaults} config.
 * <p>
 * To configure glitch on a specific VM call. For example {@code myMonkey.addVm("myVmId1", new
 * VmGlitch(null, Glitch.failAsync()));}. A {@link VmGlitch} object is composed of a series of {@link Glitch}es for
 * each vm call. When a {@link VmGlitch} is not given (as in the above example), {@link #defaults} gets applied. When a
 * {@link Glitch} is not given, the default {@link VmGlitch} config and then {@link #defaults} get applied.
 * <p>
 * A {@link Monkey} supports sequence of error control. A {@link Glitch} may specify a sequence of {@code boolean}s to
 * apply to sequential calls of such {@link Glitch}. An {@link #touchOrdinal(TouchOrdinal)} MUST be set for sequence to
 * work, as it helps the {@link Monkey} track the number of times the particular method has been called for a particular
 * resource. The monkey does not track this itself for simplicity's sake.
 * <p>
 * {@link Monkey} is designed to be a pure (stateless) configuration object that should not need change after its
 * creation once being applied to a {@link ZeroCloudDriver}, unless {@link TouchOrdinal} is changed.
 * <p>
 * A {@link Monkey} provides an interjector for each {@link ZeroCloudDriver} method. The interjector takes a {@link
 * Supplier} argument. To make a call on the real cloud driver, do so <b>Asynchronously</b>:
 * <code>Completable.defer(myDriver::prepare)</code>.
 *
 * @see Glitch
 * @see VmGlitch
 * @see ZeroCloudDriver
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(fluent = true)
@Slf4j
public class Monkey {
    private static final Random rand = new Random();
    private static final String VM_ORDINAL_PATTERN_PREFIX = "#";
    private static final String VM_ID_DEFAULT = "#default";

    @Schema(description = "Default error configuration for all methods. Lowest priority.")
    @JsonProperty
    private Glitch defaults;

    @Schema(description = "Error configuration for method: prepare")
    @JsonProperty
    private Glitch onPrepare;

    @Schema(description = "Error configuration for method: updateResourceTags")
    @JsonProperty
    private Glitch onUpdateResourceTags;

    @Schema(description = "Error configuration for method: list")
    @JsonProperty
    private Glitch onList;

    @Schema(description = "Error configuration for method: getHealth")
    @JsonProperty
    private Glitch onGetHealth;

    @Schema(description = "Error configuration for method: deletePool")
    @JsonProperty
    private Glitch onDeletePool;

    /**
     * No accessors are generated; entries are added only through addVm or JSON deserialization.
     */
    @Schema(description = "A map from VM ID to configuration.")
    @JsonProperty
    @JsonDeserialize(contentAs = VmGlitch.class)
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Map<String, VmGlitch> vms;

    /**
     * If configured, the {@link Monkey} uses this to find out how many times the driver has been invoked on a particular
     * (template, vm, method) tuple. This is to support sequence-style glitch configuration. For example, if a method
     * fails for the first two times for a particular VM, then passes successfully. Note, as the monkey does not track
     * method invocation internally, hence this must be set by the test driver. Otherwise, the same result arises at
     * every same call.
     * <p>
     * Optional.
     */
    @JsonIgnore
    @Transient
    @ToString.Exclude
    private transient TouchOrdinal touchOrdinal;

    /**
     * Overrides the fluent getter and stores Glitch.good() on first read, so reading the defaults
     * mutates this object, unlike getOrDefault.
     */
    public Glitch defaults() {
        if (defaults == null) {
            defaults = Glitch.good();
        }
        return defaults;
    }

    /**
     * Falls back without storing anything, unlike defaults().
     */
    private Glitch getOrDefault(Glitch override) {
        if (override != null) {
            return override;
        }

        return defaults == null ? Glitch.good() : defaults;
    }

    public Monkey addVm(String vmId, VmGlitch glitch) {
        if (vms == null) {
            // ConcurrentHashMap rejects null keys and values, so a null vmId or a null VmGlitch
            // throws NullPointerException from put.
            vms = new ConcurrentHashMap<>();
        }
        // The new entry is stored only when the VM ID is absent, so on a duplicate the map still
        // holds the old config when the exception is thrown.
        VmGlitch old = vms.putIfAbsent(vmId, glitch);
        if (old != null) {
            throw new RuntimeException("Duplicated error VM config. Normally this is not correct.");
        }

        return this;
    }

    public Monkey addVm(int ordinal, VmGlitch glitch) {
        // e.g. ordinal 3 registers under the key "#3".
        final String idPattern = VM_ORDINAL_PATTERN_PREFIX + ordinal;
        addVm(idPattern, glitch);
        return this;
    }

    public Monkey addVmDefault(VmGlitch glitch) {
        // Lowest VM-level priority, applied to every VM lacking an op-specific entry.
        return addVm(VM_ID_DEFAULT, glitch);
    }

    public Glitch getGlitch(String vmId, String opName) {
        // This early return skips the VM map only; VM operations never consult the per-method onX
        // fields, only vms and defaults.
        if (vms == null || vmId == null) {
            // no VM specific error config or not meant for a VM call
            return getOrDefault(null);
        }

        /**
         * VM ID may be of #123 pattern or other string. #123 style is for convenience of creating a mock driver. Priority
         * as follows:
         * <p>
         * P0: General defaults
         * <p>
         * P1: VM defaults (fallback from VM-specific to this)
         * <p>
         * P2: VM specific
         */
        Glitch priority1VmSpecific = null;  // highest priority
        Glitch priority2VmDefaults = null;
        Glitch priority3GeneralDefaults = null;

        // Lookup VM specific settings
        VmGlitch vmConfig = vms.get(vmId);
        // If not found vmId, as it must not be by-ordinal ID, try getting ordinal from VM ID.
        if (vmConfig == null) {
            // An exact ID entry always wins; the "#<ordinal>" entry is tried only when the exact
            // ID is missing and getOrdinal gives a non-negative value.
            final int ordinal = VmIdUtil.getOrdinal(vmId);
            if (ordinal >= 0) {
                // If the VM ID is of pattern #<ordinal>, and it is intended for a by-ordinal specific definition
                vmConfig = vms.get(VM_ORDINAL_PATTERN_PREFIX + ordinal);
            }
        }
        if (vmConfig != null) {
            priority1VmSpecific = getOpGlitchFromVmGlitch(vmId, vmConfig, opName);
        }

        // Look up default settings for all VMs
        VmGlitch vmDefaults = vms.get(VM_ID_DEFAULT);
        // Returns null when no "#default" entry exists, leaving that priority empty.
        priority2VmDefaults = getOpGlitchFromVmGlitch(vmId, vmDefaults, opName);

        // General defaults for all methods
        priority3GeneralDefaults = this.defaults;

        // Combine all found, taking higher priority if present.
        Glitch tmp = Glitch.override(priority3GeneralDefaults, priority2VmDefaults);
        // Arguments go lowest priority first: defaults, then "#default", then the VM-specific
        // entry.
        return Glitch.override(tmp, priority1VmSpecific);
    }

    private Glitch getOpGlitchFromVmGlitch(String vmId, VmGlitch vmGlitch, String opName) {
        if (vmGlitch == null) {
            return null;
        }
        try {
            // Maps an operation name to a VmGlitch field, e.g. "takeSnapshot" becomes
            // "onTakeSnapshot"; an empty opName fails at substring.
            final String fieldName = "on" + opName.substring(0, 1).toUpperCase(Locale.ROOT) + opName.substring(1);
            // Every opName passed to getGlitch must have a matching declared field on VmGlitch, or
            // this throws and is wrapped below.
            Field field = VmGlitch.class.getDeclaredField(fieldName);
            // Needed to read the field when it is not public.
            field.setAccessible(true);
            return (Glitch) field.get(vmGlitch);
        } catch (Exception e) {
            throw new RuntimeException(String.format("Invalid VM Glitch config. vm=%s, opName=%s", vmId, opName), e);
        }
    }

    /**
     * Template-level operations use only their own onX field or the defaults and pass a null vmId
     * to the tracker.
     */
    public Completable onPrepare(String templateId, Supplier<Completable> impl) {
        final Glitch glitch = getOrDefault(onPrepare);
        final String logPrefix = templateId;
        final String opName = "prepare";

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            // The tracker is consulted when the call is made, not on subscribe, so a retried
            // subscription reuses the same ordinal. Without a sequence or a tracker the ordinal
            // stays 0 and the counter never advances.
            ordinal = touchOrdinal.apply(templateId, null, opName);
        }

        // Completable.defer delays impl until the glitch completes; if the glitch errors or never
        // completes, impl is never invoked.
        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public Completable onUpdateResourceTags(String templateId, Supplier<Completable> impl) {
        final Glitch glitch = getOrDefault(onUpdateResourceTags);
        final String logPrefix = templateId;
        final String opName = "updateResourceTags";

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, null, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public <T> Observable<T> onList(String templateId, Supplier<Observable<T>> impl) {
        final Glitch glitch = getOrDefault(onList);
        final String logPrefix = templateId;
        final String opName = "list";

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, null, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null)
                .andThen(Observable.defer(impl));
    }

    public Completable onDeletePool(String templateId, Supplier<Completable> impl) {
        final Glitch glitch = getOrDefault(onDeletePool);
        final String logPrefix = templateId;
        final String opName = "deletePool";

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, null, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public <T> Single<T> onVmCreate(String templateId, String vmId, Supplier<Single<T>> impl) {
        final String opName = "create";
        // e.g. template "t1" and VM "vm-7" log as "t1/vm-7".
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Single.defer(impl));
    }

    public Completable onVmDelete(String templateId, String vmId, Supplier<Completable> impl) {
        final String opName = "delete";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public Completable onVmRefresh(String templateId, String vmId, Supplier<Completable> impl) {
        final String opName = "refresh";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null)
                .andThen(Completable.defer(impl));
    }

    public Completable onVmResize(String templateId, String vmId, Supplier<Completable> impl) {
        final String opName = "resize";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public <T> Single<T> onVmTakeSnapshot(String templateId, String vmId, Supplier<Single<T>> impl) {
        final String opName = "takeSnapshot";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Single.defer(impl));
    }

    public Completable onVmRevertSnapshot(String templateId, String vmId, Supplier<Completable> impl) {
        final String opName = "revertSnapshot";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, null).andThen(Completable.defer(impl));
    }

    public Completable onVmPowerOn(String templateId, String vmId, Runnable actionBeforeAsync, Supplier<Completable> impl) {
        final String opName = "powerOn";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        // actionBeforeAsync is handed to the glitch rather than run here.
        return glitch.run(ordinal, logPrefix, opName, actionBeforeAsync).andThen(Completable.defer(impl));
    }

    public Completable onVmPowerOff(String templateId, String vmId, Runnable actionBeforeAsync, Supplier<Completable> impl) {
        final String opName = "powerOff";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, actionBeforeAsync).andThen(Completable.defer(impl));
    }

    public Completable onVmRestart(String templateId, String vmId, Runnable actionBeforeAsync,
                                         Supplier<Completable> impl) {
        final String opName = "restart";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, actionBeforeAsync).andThen(Completable.defer(impl));
    }

    public Completable onVmShutdown(String templateId, String vmId, Runnable actionBeforeAsync,
                                          Supplier<Completable> impl) {
        final String opName = "shutdown";
        final String logPrefix = templateId + "/" + vmId;
        final Glitch glitch = getGlitch(vmId, opName);

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, vmId, opName);
        }

        return glitch.run(ordinal, logPrefix, opName, actionBeforeAsync).andThen(Completable.defer(impl));
    }

    @SneakyThrows
    public Single<TemplateHealth> onGetHealth(String templateId, Supplier<TemplateHealth> impl) {
        final Glitch glitch = getOrDefault(onGetHealth);
        final String logPrefix = templateId;
        final String opName = "getHealth";

        int ordinal = 0;
        if (glitch.hasSequence() && touchOrdinal != null) {
            ordinal = touchOrdinal.apply(templateId, null, opName);
        }

        // impl.get() runs as soon as onGetHealth is called, before the glitch and even if the
        // glitch fails; @SneakyThrows lets the Supplier's checked Throwable escape undeclared.
        return glitch.run(ordinal, logPrefix, opName, null).andThen(Single.just(impl.get()));
    }

    /**
     * Method tracker helps monitor the number of invocation of a method.
     */
    @FunctionalInterface
    public interface TouchOrdinal {
        /**
         * Register this method call and returns the ordinal of this call for particular method signature in the form of
         * this.method(templateId, vmId).
         *
         * @param templateId ID
         * @param vmId       ID
         * @param opName     like "list", "create" etc.
         * @return 0 or a positive number. Mostly like 0 should be returned the first time.
         */
        int apply(String templateId, String vmId, String opName);
    }

    public static class RAMTouchOrdinal implements TouchOrdinal {
        private final Map<String, Integer> data = new ConcurrentHashMap<>();

        @Override
        public int apply(String templateId, String vmId, String opName) {
            // A null vmId formats as "null", e.g. ("t1", null, "list") gives "t1:null:list".
            final String k = String.format("%s:%s:%s", templateId, vmId, opName);
            // The first call for a key returns 0, the next 1, and so on.
            return data.merge(k, 1, Integer::sum) - 1;
        }

        /**
         * Afterwards every key counts from 0 again.
         */
        public void clear() {
            data.clear();
        }
    }
}
