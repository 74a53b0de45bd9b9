/*
 * Runtime-retained version marker of the vdi service, declared compatible with version2 and so one
 * link further along the chain.
 */
package com.vmware.vdi.vlsi.binding.vdi.version;

import com.vmware.vim.binding.vmodl.compatible;
import com.vmware.vim.binding.vmodl.displayName;
import com.vmware.vim.binding.vmodl.service;
import com.vmware.vim.binding.vmodl.versionId;
import com.vmware.vim.binding.vmodl.wsdlName;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

              /**
               * Pod.PodInfo tags its active global application entitlement accessors with this
               * marker, unlike its version1 members.
               */
              @versionId("view6.2")
                         @displayName("Horizon View 6.2")
          @compatible(version2.class)
@service(name = "vdi", namespace = "vdi")
@wsdlName("vdi")
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version3 {
}
