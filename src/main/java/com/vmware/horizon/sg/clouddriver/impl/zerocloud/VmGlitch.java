/*
 * Collects an optional Glitch for each of ten VM operations, from create and delete through power
 * changes, refresh, resize and snapshots. Lombok supplies fluent getters named after each field.
 * The hand-written overloads with the same names set a field and return this, so settings chain as
 * new VmGlitch().onCreate(a).onResize(b). Jackson maps the annotated fields and setters, and
 * equality compares all ten fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Fluent accessors drop the get prefix, so onCreate() reads the field that onCreate(Glitch)
 * writes, and any field never set reads as null.
 */
@Getter
@Accessors(fluent = true)
@EqualsAndHashCode
@AllArgsConstructor
public class VmGlitch {

    @JsonProperty
    private Glitch onCreate;
    @JsonProperty
    private Glitch onDelete;
    @JsonProperty
    private Glitch onPowerOn;
    @JsonProperty
    private Glitch onPowerOff;
    @JsonProperty
    private Glitch onShutdown;
    @JsonProperty
    private Glitch onRestart;
    @JsonProperty
    private Glitch onRefresh;
    @JsonProperty
    private Glitch onResize;
    @JsonProperty
    private Glitch onTakeSnapshot;
    @JsonProperty
    private Glitch onRevertSnapshot;

    public VmGlitch() {
    }

    @JsonProperty
    public VmGlitch onCreate(Glitch onCreate) {
        this.onCreate = onCreate;
        return this;
    }

    @JsonProperty
    public VmGlitch onDelete(Glitch onDelete) {
        this.onDelete = onDelete;
        return this;
    }

    @JsonProperty
    public VmGlitch onPowerOn(Glitch onPowerOn) {
        this.onPowerOn = onPowerOn;
        return this;
    }

    @JsonProperty
    public VmGlitch onPowerOff(Glitch onPowerOff) {
        this.onPowerOff = onPowerOff;
        return this;
    }

    @JsonProperty
    public VmGlitch onShutdown(Glitch onShutdown) {
        this.onShutdown = onShutdown;
        return this;
    }

    @JsonProperty
    public VmGlitch onRestart(Glitch onRestart) {
        this.onRestart = onRestart;
        return this;
    }

    @JsonProperty
    public VmGlitch onRefresh(Glitch onRefresh) {
        this.onRefresh = onRefresh;
        return this;
    }

    @JsonProperty
    public VmGlitch onResize(Glitch onResize) {
        this.onResize = onResize;
        return this;
    }

    @JsonProperty
    public VmGlitch onTakeSnapshot(Glitch onTakeSnapshot) {
        this.onTakeSnapshot = onTakeSnapshot;
        return this;
    }

    @JsonProperty
    public VmGlitch onRevertSnapshot(Glitch onRevertSnapshot) {
        this.onRevertSnapshot = onRevertSnapshot;
        return this;
    }

}
