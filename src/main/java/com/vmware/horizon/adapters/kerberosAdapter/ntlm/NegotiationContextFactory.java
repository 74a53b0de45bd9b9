package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

/**
 * Interface for the various negotiation contexts.
 */
public interface NegotiationContextFactory {

   /**
    * Instantiate a NegotiationContext instance. The NegociationContext object
    * contains the list of service names which will be used for Kerberos
    * authentication.
    *
    * It also allows to get the service credentials of those names.
    *
    * @return an allocated NegociationContext.
    * @throws NegotiationException
    */
   public NegotiationContext create() throws NegotiationException;

}
