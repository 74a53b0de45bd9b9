/*
 * Declares the accessors an AppV package source must supply, with constraints on the getters:
 * name, package id and version id must be non-blank, and the entry-point list non-null but
 * possibly empty.
 */
package com.vmware.horizon.rest.entity;

import com.vmware.horizon.api.v2.catalog.AppVEntryPoint;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public interface AppVPackageInterface {

    @NotBlank
    String getName();

    String getDescription();

    String getSharePath();

    @NotBlank
    String getPackageId();

    @NotBlank
    String getVersionId();

    String getProductVersion();

    byte[] getIcon();

    @NotNull
    List<AppVEntryPoint> getEntryPoints();
}
