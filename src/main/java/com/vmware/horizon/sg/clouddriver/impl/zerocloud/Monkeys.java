/*
 * Builds preset Monkey configurations; each call returns a new instance, so one caller's changes
 * never reach another.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud;

public class Monkeys {
    private Monkeys() {
    }

    public static Monkey NO_ERROR() {
        // With null defaults, per-method lookups fall back to Glitch.good().
        return new Monkey();
    }

    public static Monkey ALWAYS_ERROR_ON_THREAD() {
        return new Monkey().defaults(Glitch.failOnThread());
    }

    public static Monkey ALWAYS_ERROR_ASYNC() {
        return new Monkey().defaults(Glitch.failAsync());
    }
}
