/*
 * Wraps one photo sync schedule in an immutable transfer object built only through its nested
 * builder. The builder can start empty or copy an existing instance. Validation cascades into the
 * wrapped schedule.
 */
package com.vmware.horizon.connector.management.model;

import com.vmware.horizon.connector.management.model.syncprofile.PhotoSyncSchedule;

import javax.validation.Valid;

import org.apache.commons.lang3.builder.Builder;

public class DirectoryPhotoSyncScheduleTO {

    @Valid
    private PhotoSyncSchedule photoSyncSchedule;

    /**
     * Leaves the schedule null.
     */
    private DirectoryPhotoSyncScheduleTO() {
    }

    private DirectoryPhotoSyncScheduleTO(PhotoSyncSchedule photoSyncSchedule) {
        this.photoSyncSchedule = photoSyncSchedule;
    }

    public PhotoSyncSchedule getPhotoSyncSchedule() {
        return photoSyncSchedule;
    }

    public static class DirectoryPhotoSyncScheduleTOBuilder implements Builder<DirectoryPhotoSyncScheduleTO> {
        private PhotoSyncSchedule photoSyncSchedule;

        private DirectoryPhotoSyncScheduleTOBuilder() {
        }

        public static DirectoryPhotoSyncScheduleTOBuilder aDirectoryPhotoSyncScheduleTOBuilder() {
            return new DirectoryPhotoSyncScheduleTOBuilder();
        }

        /**
         * Copies the source's schedule reference, not the schedule itself, so both objects share
         * it.
         */
        public static DirectoryPhotoSyncScheduleTOBuilder aDirectoryPhotoSyncScheduleTOBuilder(DirectoryPhotoSyncScheduleTO directoryPhotoSyncScheduleTO) {
            final DirectoryPhotoSyncScheduleTOBuilder directoryPhotoSyncScheduleTOBuilder = new DirectoryPhotoSyncScheduleTOBuilder();
            directoryPhotoSyncScheduleTOBuilder.withPhotoSyncSchedule(directoryPhotoSyncScheduleTO.photoSyncSchedule);
            return directoryPhotoSyncScheduleTOBuilder;
        }

        public DirectoryPhotoSyncScheduleTOBuilder withPhotoSyncSchedule(PhotoSyncSchedule photoSyncSchedule) {
            this.photoSyncSchedule = photoSyncSchedule;
            return this;
        }

        @Override
        public DirectoryPhotoSyncScheduleTO build() {
            // A null schedule is passed through, and the Valid cascade skips a null value.
            return new DirectoryPhotoSyncScheduleTO(photoSyncSchedule);
        }
    }
}
