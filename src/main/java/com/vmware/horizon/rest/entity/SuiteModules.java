/*
 * Wraps a list of SuiteModule entries as one XML-rooted object; the list starts empty so addModule
 * can append straight away, and setModules replaces it by reference.
 */
package com.vmware.horizon.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SuiteModules {

   private List<SuiteModule> modules = new ArrayList<>();

   public List<SuiteModule> getModules() {
      return modules;
   }

   public void setModules(List<SuiteModule> modules) {
      this.modules = modules;
   }
   
   public void addModule(SuiteModule module) {
      this.modules.add(module);
   }

}
