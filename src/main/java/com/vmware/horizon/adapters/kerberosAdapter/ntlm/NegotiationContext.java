package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.vmware.horizon.adapters.kerberosAdapter.ContinueNeededException;

/**
 * This class encapsulates the SPNEGO negotiation context.
 *
 * At the beginning of the authentication dance, the client has sent
 * an Authorization: token, where token is a Base64-encoded SPNEGO
 * token. That token may have a different format depending on the 
 * authentication mechanism used by the client or the environment
 * (Windows, Kerberos, or a mix of both...).
 *
 * Then, the server side needs to try to authentication with this token
 * (that is, e.g., try to get the spnego service credential) and to
 * respond by sending a WWW-Authenticate: reply, with a reply token
 * which again can be in different format... But, if the authentication
 * phase was successful, no further token is needed and the server 
 * returns an empty token.
 *
 * In order to manage those tokens, the service credentials (named
 * "Acceptor credentials") in GSS need to be held during the (potentially
 * long) conversation. In native GSSAPI, this is the 
 * gss_accept_sec_context() functions which is in charge of obtaining
 * the reply token and handling the negotiation context. Depending on
 * the way the token is computed (as indicated by the client mechanism),
 * it can be done in one round or require more.
 *
 * The negotiate(...) method allows to to this in an opaque way by 
 * outputing the reply token to send to the client and throwing an
 * exception when more negotiation is needed. The negotiation context
 * handles the negotiation steps and will output, upon 
 * successful completion, a NegotiationResult instance.
 */
public interface NegotiationContext {

   /**
    * Performs the negotiation with `clientToken' and returns a
    * `NegotiationResult'. That result allows to obtain the 
    * reply token and, if the authentication was successful, the 
    * authenticated user and the mechanism used.
    *
    * @param clientToken the token given by the client as input.
    *                    It will be checked for validity by the
    *                    API.
    * @return the negotiation result as output.
    * @throws NegotiationException exception during negotiation
    * @throws ContinueNeededException user need to proceed more than one times
    */
   public NegotiationResult negotiate(byte[] clientToken)
   		  throws NegotiationException, ContinueNeededException;

   /**
    * Disposes the negotiation context.
    *
    * This is called when a negotiation has been processed,
    * successfully or not.
    */
   public void dispose();

}
