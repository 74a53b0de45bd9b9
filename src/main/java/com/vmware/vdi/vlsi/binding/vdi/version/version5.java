/*
 * Runtime-retained version marker of the vdi service, declared compatible with version4 and so one
 * step past it in the chain.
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
               * Because retention is RUNTIME, this marker and its id can be read reflectively
               * wherever versionClass refers to it.
               */
              @versionId("horizon7.0.2")
                         @displayName("Horizon 7.0.2")
          @compatible(version4.class)
@service(name = "vdi", namespace = "vdi")
@wsdlName("vdi")
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version5 {
}
