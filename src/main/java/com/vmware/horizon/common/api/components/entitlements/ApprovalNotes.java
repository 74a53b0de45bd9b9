/*
 * Holds an optional per-user note and a map of per-device notes keyed by string, built from JSON
 * through the annotated constructor. areNotesChanged compares two instances field by field with
 * null-safe string checks. equals and hashCode use reflection over both fields.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ApprovalNotes implements Serializable {

    @Nullable
    final String perUserNote;

    @Nonnull
    final Map<String, String> perDeviceNotes;

    /**
     * Both arguments are dereferenced, so neither may be null. The check compares the user notes
     * first, then the map sizes, then each entry of the first map against a lookup in the second.
     * A key missing from the second map reads as null there.
     */
    public static boolean areNotesChanged(ApprovalNotes notes1, ApprovalNotes notes2) {
        if (!StringUtils.equals(notes1.getPerUserNote(), notes2.getPerUserNote())) {
            return true;
        }
        if (notes1.getPerDeviceNotes().size() != notes2.getPerDeviceNotes().size()) {
            return true;
        }
        for (Map.Entry<String, String> noteEntry1 : notes1.getPerDeviceNotes().entrySet()) {
            String note2 = notes2.getPerDeviceNotes().get(noteEntry1.getKey());
            if (!StringUtils.equals(noteEntry1.getValue(), note2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null device map is replaced with a new empty HashMap, so getPerDeviceNotes never returns
     * null. A map that is not null is stored as given, not copied.
     */
    @JsonCreator
    public ApprovalNotes(@JsonProperty("perUserNote") @Nullable String perUserNote,
                         @JsonProperty("perDeviceNotes") @Nullable Map<String, String> perDeviceNotes) {
        this.perUserNote = perUserNote;
        if (perDeviceNotes != null) {
            this.perDeviceNotes = perDeviceNotes;
        } else {
            this.perDeviceNotes = new HashMap<>();
        }
    }

    @Nullable
    public String getPerUserNote() {
        return perUserNote;
    }

    @Nonnull
    public Map<String, String> getPerDeviceNotes() {
        return perDeviceNotes;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return StringUtils.isEmpty(perUserNote) && perDeviceNotes.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
