/*
 * Names the four enterprise service kinds by their short codes.
 */
package com.vmware.horizon.enterpriseservice.common;

public enum EnterpriseServiceType {
   EAS,
   EDS,
   EKS,
   EIS
}
