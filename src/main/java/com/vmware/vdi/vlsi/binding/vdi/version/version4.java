/*
 * Runtime-retained version marker of the vdi service that names version3 as its compatible
 * predecessor.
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
               * Service name, namespace and WSDL name match the earlier markers; only the id,
               * display name and compatible link differ.
               */
              @versionId("horizon7.0")
                         @displayName("Horizon 7.0")
          @compatible(version3.class)
@service(name = "vdi", namespace = "vdi")
@wsdlName("vdi")
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version4 {
}
