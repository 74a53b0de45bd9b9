/*
 * A PKIX path checker that accepts certificates whatever critical extensions they carry. check
 * empties the unresolved set it is given, so path validation does not reject those extensions. It
 * reports the static supportedCriticalExtensions set, which nothing here fills, and reports
 * forward checking as supported only when init was last called with true.
 */
package com.vmware.horizon.pki.util.certificate;

import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.PKIXCertPathChecker;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class X509CriticalExtensionChecker
extends PKIXCertPathChecker{

   private boolean forwardLeafToRootCheckingSupported = false;
   private static Set<String> supportedCriticalExtensions = new HashSet<String>();

   @Override
   public void check(Certificate certificate, Collection<String> unresolvedCriticalExtensions)
   throws CertPathValidatorException {
      // Treats every remaining critical extension as handled.
      unresolvedCriticalExtensions.clear();
   }

   @Override
   public Set getSupportedExtensions() {
      return supportedCriticalExtensions;
   }

   @Override
   public boolean isForwardCheckingSupported() {
      return forwardLeafToRootCheckingSupported;
   }

   @Override
   public void init(boolean leafToRoot) {

      this.forwardLeafToRootCheckingSupported = leafToRoot;
   }

}
