package com.vmware.vdi.vlsi.binding.vdi.version;

import com.vmware.vim.binding.vmodl.compatible;
import com.vmware.vim.binding.vmodl.displayName;
import com.vmware.vim.binding.vmodl.service;
import com.vmware.vim.binding.vmodl.version.version0;
import com.vmware.vim.binding.vmodl.versionId;
import com.vmware.vim.binding.vmodl.wsdlName;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

          /**
           * Base version of the "vdi" service, declared compatible with evdatix version0. version2
           * names this one compatible, starting the chain.
           */
          @versionId("view6.0")
                          @displayName("Horizon View 6.0")
          @compatible(version0.class)
@service(name = "vdi", namespace = "vdi")
@wsdlName("vdi")
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version1 {
}
