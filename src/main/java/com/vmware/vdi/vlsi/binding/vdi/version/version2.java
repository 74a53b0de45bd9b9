/*
 * Second runtime-retained version marker of the vdi service, declared compatible with version1.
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
               * The compatible link points one step back, extending the chain that version1
               * begins.
               */
              @versionId("view6.1")
                         @displayName("Horizon View 6.1")
          @compatible(version1.class)
@service(name = "vdi", namespace = "vdi")
@wsdlName("vdi")
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version2 {
}
