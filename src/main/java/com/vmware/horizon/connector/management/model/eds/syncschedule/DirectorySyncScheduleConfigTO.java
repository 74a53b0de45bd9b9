/*
 * Carries the sync schedule for a directory, marked mandatory for Bean Validation. Values come
 * from the nested builder, which can start empty or copy the schedule of an existing instance.
 * Once an object is built, nothing here changes its schedule, since the class has no setter.
 */
package com.vmware.horizon.connector.management.model.eds.syncschedule;

import com.vmware.horizon.connector.management.model.syncprofile.SyncSchedule;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;

public class DirectorySyncScheduleConfigTO {
    /**
     * The constraint is checked only when a validator runs on this object; the builder itself
     * accepts and builds with a null schedule.
     */
    @NotNull(message = "syncschedule.is.mandatory")
    private SyncSchedule syncSchedule;

    /**
     * Nothing in this code calls this constructor, so the annotation silences the unused warning;
     * it can only be reached by reflection.
     */
    @SuppressWarnings("unused")
    private DirectorySyncScheduleConfigTO() {
    }

    private DirectorySyncScheduleConfigTO(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public static class DirectorySyncScheduleConfigTOBuilder implements Builder<DirectorySyncScheduleConfigTO> {
        private SyncSchedule syncSchedule;

        private DirectorySyncScheduleConfigTOBuilder() {
        }

        public static DirectorySyncScheduleConfigTOBuilder aDirectorySyncScheduleTOBuilder() {
            return new DirectorySyncScheduleConfigTOBuilder();
        }

        /**
         * Copies the schedule reference from the given instance, reading its private field
         * directly; a null argument throws NullPointerException.
         */
        public static DirectorySyncScheduleConfigTOBuilder aDirectorySyncScheduleTOBuilder(DirectorySyncScheduleConfigTO directorySyncScheduleTO) {
            DirectorySyncScheduleConfigTOBuilder directorySyncScheduleTOBuilder = new DirectorySyncScheduleConfigTOBuilder();
            directorySyncScheduleTOBuilder.withSyncSchedule(directorySyncScheduleTO.syncSchedule);
            return directorySyncScheduleTOBuilder;
        }

        public DirectorySyncScheduleConfigTOBuilder withSyncSchedule(SyncSchedule syncSchedule) {
            this.syncSchedule = syncSchedule;
            return this;
        }

        @Override
        public DirectorySyncScheduleConfigTO build() {
            return new DirectorySyncScheduleConfigTO(this.syncSchedule);
        }
    }
}
