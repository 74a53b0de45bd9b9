package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.google.common.base.Preconditions;
import com.vmware.horizon.adapters.kerberosAdapter.ContinueNeededException;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.Constants;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.GssBufferDesc;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.GssHelper;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.GssOid;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.LibGssApi;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.Typedef;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * This class performs the SPNEGO negotiation using the native GSSAPI (via JNA)
 */
public class NativeGssNegotiationContext
      implements NegotiationContext {

   private final static Log log =
      LogFactory.getLog(NativeGssNegotiationContext.class);

   private final LibGssApi _api;
   private final GssHelper _apiHelper;

   /**
    * Created by the first gss_add_cred call and extended by later ones, so one credential covers
    * every service name.
    */
   private Typedef.GssCredIdT _serviceCred;
   /**
    * A one-element array because gss_accept_sec_context writes the context handle back through it.
    * Only dispose() sets it to null, which negotiate() checks.
    */
   private Typedef.GssCtxIdT[] _context;

   /**
    * Creates a negotiation context and acquires acceptor credentials
    * for `serviceNames' in order to be able to perform the negotiation.
    *
    * @param gssApi          the native GSSAPI binding
    * @param serviceNames    an array of service names
    * @throws NegotiationException
    */
   public NativeGssNegotiationContext(LibGssApi gssApi, String[] serviceNames)
         throws NegotiationException {
      Preconditions.checkNotNull(serviceNames, "serviceNames may not be null");

      _api = gssApi;
      _apiHelper = new GssHelper(_api);

      // The security context is created by the first call to
      // gss_accept_sec_context.
      _context = new Typedef.GssCtxIdT[] { null };

      Typedef.GssCredIdT credId = null;
      _serviceCred = null;
      try {
         // With an empty serviceNames array no credential is acquired and _serviceCred stays null.
         for (String serviceName : serviceNames) {
            Typedef.GssNameT[] serviceNameRef =
               createName(serviceName, Constants.GSS_KRB5_NT_PRINCIPAL_NAME);
            try {
               log.trace("gss_add_cred for " + serviceName);
               credId = addCredential(credId, serviceNameRef[0]);
            } finally {
               // The imported name is released after each attempt, whether or not gss_add_cred
               // succeeded.
               _api.gss_release_name(new int[1], serviceNameRef);
            }
         }

         // Assigned only after every name was added, so the finally block can tell a failed loop
         // from a finished one.
         _serviceCred = credId;
      } finally {
         // If initialization fails for any reason, release the
         // credentials.
         if (_serviceCred == null && credId != null) {
            _api.gss_release_cred(new int[1], new Typedef.GssCredIdT[] { credId });
         }
      }
   }

   @Override
   public NegotiationResult negotiate(byte[] clientToken)
         throws NegotiationException, ContinueNeededException {
      // A context released by dispose() cannot be reused for another negotiation.
      if (_context == null) {
         throw new IllegalStateException(
               "Cannot `negotate' with disposed context");
      }

      // The output parameters start as null so the finally block releases only what the native
      // call filled in.
      GssBufferDesc[] clientBuffer = new GssBufferDesc[] {
            new GssBufferDesc(clientToken) };
      GssBufferDesc[] serverBuffer = new GssBufferDesc[] { null };
      Typedef.GssNameT[] srcName = new Typedef.GssNameT[] { null };
      try {
         GssOid[] effectiveMech = new GssOid[] { null };

         log.trace("Begin gss_accept_sec_context");
         int[] minor = new int[] { 0 };
         int major = _api.gss_accept_sec_context(
               minor,
               _context,
               _serviceCred,
               clientBuffer,
               null /*input_chan_bindings*/,
               srcName,
               effectiveMech,
               serverBuffer,
               null /*ret_flags*/,
               null /*time_rec*/,
               null /*delegated_cred_handle*/);
         String errorMessage = null;
         // CONTINUE_NEEDED is not an error. The reply token is thrown to the caller, which sends
         // it to the client and calls negotiate() again on this same context with the next client
         // token. The token is read before the finally block releases the native buffer.
         if (major == Constants.GSS_S_CONTINUE_NEEDED) {
            throw new ContinueNeededException(serverBuffer[0].toByteArray());
         } else if (major == Constants.GSS_S_FAILURE) {
            int minorValue = minor[0];
            log.info("GSS Failure with minor:" + minorValue);
         }
         _apiHelper.checkStatus(
               "gss_accept_sec_context", major, minor[0]);

         // A missing output token becomes an empty array, never null, because NegotiationResult
         // clones it.
         byte[] serverLeg =
            serverBuffer[0] != null ? serverBuffer[0].toByteArray()
                  : new byte[0];
         Oid mech = effectiveMech[0] != null ? effectiveMech[0].toOid() : null;
         // The user is resolved only on GSS_S_COMPLETE. Any other status that gets this far leaves
         // the result's user null.
         NegotiationResult.UserId authnUser =
            (major == Constants.GSS_S_COMPLETE)
                  ? getAuthenticatedUserId(srcName[0], mech)
                  : null;

         return new NegotiationResult(serverLeg, mech, authnUser);
      } finally {
         // Release the output token and the source name.
         _api.gss_release_buffer(new int[1], serverBuffer);
         _api.gss_release_name(new int[1], srcName);
      }
   }

   @Override
   public void dispose() {
      if (_context != null) {
         _api.gss_release_cred(new int[1],
               new Typedef.GssCredIdT[] { _serviceCred });
         _api.gss_delete_sec_context(new int[1], _context, null /*input_token*/);
         _serviceCred = null;
         _context = null;
      }
   }

   @Override
   protected void finalize() {
      // Fallback for contexts that were never disposed. A second dispose() does nothing because
      // _context is already null.
      dispose();
   }

   /**
    * Create a GSS internal name value from the string `sourceName'
    * of the name type `nameType'.
    * 
    * @param sourceName    the name in input to create a GSS internal name representation
    * @param nameType      the name type as OID
    * @return an array as return parameter
    * @throws NegotiationException
    */
   private Typedef.GssNameT[] createName(String sourceName, GssOid nameType)
         throws NegotiationException {
      GssBufferDesc sourceNameBuffer = new GssBufferDesc(sourceName);
      Typedef.GssNameT[] name = new Typedef.GssNameT[] { null };
      int[] minor = new int[] { 0 };
      int major = _api.gss_import_name(minor, sourceNameBuffer, nameType, name);
      _apiHelper.checkStatus("gss_import_name", major, minor[0], null);
      // Returns the array itself so callers can hand it straight to gss_release_name.
      return name;
   }

   /**
    * Add a credential to `toCredential' (which may be NULL for an empty one),
    * as acceptor, for the end entity represented by `desiredName'.
    *
    * @param toCredential  the base credential
    * @param desiredName   the desired name
    * @return the input credential if not null, or, if `toCredential' is null,
    *         a newly acquired credential identifier.
    * @throws NegotiationException
    */
   private Typedef.GssCredIdT addCredential(
         Typedef.GssCredIdT toCredential,
         Typedef.GssNameT desiredName)
         throws NegotiationException {
      assert desiredName != null;

      // An output handle is requested only when creating a new credential. With an existing one,
      // GSSAPI adds the element to the input credential.
      Typedef.GssCredIdT[] outputCredential =
         toCredential == null ? new Typedef.GssCredIdT[1] : null;
      int[] minor = new int[] { 0 };
      int major = _api.gss_add_cred(minor,
            toCredential,
            desiredName,
            Constants.gss_mech_krb5,
            2 /*GSS_C_ACCEPT*/,
            -1,
            -1,
            outputCredential,
            null, null, null);
      // A duplicate element means this name is already in the credential. It is tolerated, so a
      // repeated service name does not fail construction.
      if (GssHelper.gssErrorCode(major) != Constants.GSS_S_DUPLICATE_ELEMENT) {
         _apiHelper.checkStatus("gss_add_cred", major, minor[0]);
      } else {
         log.trace("gss_add_cred: credential already available");
      }

      // Either the credential passed in, now extended, or the one just created by the first call.
      return toCredential == null ? outputCredential[0] : toCredential;
   }

   /**
    * Get an instance of UserId from the `srcName' GSS internal
    * name representation (e.g., a GSSNameT) and `authnMech' (the
    * mechanism which was used for this particular authentication).
    *
    * @param srcName   the given GSS name
    * @param authnMech the authentication mechanism name, as OID
    * @return the UserId as result
    * @throws NegotiationException if the UserId can not be created with the given GSS name.
    */
   private NegotiationResult.UserId getAuthenticatedUserId(
         Typedef.GssNameT srcName, Oid authnMech)
         throws NegotiationException {
      assert srcName != null;
      assert authnMech != null;

      GssBufferDesc[] displayBuffer = new GssBufferDesc[] { null };
      String nameString;
      Oid nameType;
      try {
         // First get the name of the negociated user ID. Depending
         // on the mechanism which was used to establish the security
         // context, it will be of one or another form, which we handle
         // here.
         GssOid[] displayedType = new GssOid[] { null };
         int[] minor = new int[] { 0 };

         int major = _api.gss_display_name(minor, srcName, displayBuffer,
               displayedType);

         _apiHelper.checkStatus("gss_display_name", major, minor[0]);
         // Both values are read before the finally block releases the display buffer.
         nameString = displayBuffer[0].toString();
         nameType = displayedType[0].toOid();
         log.trace(String.format(
               "gss context established with src_name = %s of type = %s",
               nameString, nameType.toString()));
      } finally {
         _api.gss_release_buffer(new int[1], displayBuffer);
      }

      return getAuthenticatedUserId(nameString, nameType, authnMech);
   }

   /**
    * Get an instance of a UserId from `nameString', which is the string
    * representation of the GSS name in `nameType' (type of the name),
    * "made" by the `authnMech' mechanism (used for the authentication).
    *
    * @param nameString the name string representation
    * @param nameType   the name type
    * @param authnMech  the authentication mechanism used
    * @return the UserId
    * @throws NegotiationException
    */
   private NegotiationResult.UserId getAuthenticatedUserId(
         String nameString, Oid nameType, Oid authnMech)
         throws NegotiationException {
      assert nameString != null;
      assert nameType != null;
      assert authnMech != null;

      // Kerberos principals ("name@realm") go through fromUpn. NT user names are accepted only
      // when NTLMSSP did the authentication. Any other pairing fails here even though GSS reported
      // success.
      if (nameType.equals(SPNegoConstants.KRB5_NT_PRINCIPAL_NAME)) {
         // Get the name and realm from the principal string "name@realm".
         return NegotiationResult.UserId.fromUpn(nameString);
      } else if (nameType.equals(GSSName.NT_USER_NAME)
            && authnMech.equals(SPNegoConstants.GSS_MECH_NTLMSSP)) {
         return NegotiationResult.UserId.fromNTName(nameString);
      } else {
         throw new NegotiationException(String.format(
               "Authentication succeeded but the username is of unknown type (%s for mechanism %s)",
               nameType.toString(), authnMech.toString()));
      }
   }

}
