package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;
import org.ietf.jgss.Oid;

/**
 * This class encapsulates the results of an SPNEGO negotiation.
 */
public final class NegotiationResult {

   /**
    * Contains a user identifier of the negotiated authentication
    * in terms of name / and realm
    */
   static public final class UserId {

      private static final char NT_DOMAIN_SEPARATOR = '\\';
      public static final char NAME_REALM_SEPARATOR = '@';

      private final String _username;
      private final String _realm;
      private final String _upn;

      /**
       * Get the UserId from its UPN representation,
       * "name@realm". The name must contain a single @, and both
       * the name and realm must be non empty.
       */
      static public UserId fromUpn(String upn)
            throws NegotiationException {
         Preconditions.checkNotNull(upn, "upn should not be null");

         // splitPreserveAllTokens keeps empty pieces, so "a@@b" gives three parts and "@realm"
         // gives an empty name. Both are rejected below.
         String[] nameParts = StringUtils.splitPreserveAllTokens(upn,
               NAME_REALM_SEPARATOR);
         if (nameParts.length != 2
               || nameParts[0].isEmpty()
               || nameParts[1].isEmpty()) {
            throw new NegotiationException(String.format(
                  "Invalid user principal name: `%s'", upn));
         }

         return new UserId(nameParts[0], nameParts[1]);
      }

      /**
       * Get the UserId from an NT user name. A NT user name contain a
       * realm (i.e., NT domain) before a '\' separator.
       */
      static public UserId fromNTName(String ntName)
            throws NegotiationException {
         Preconditions.checkNotNull(ntName, "ntName should not be null");

         String[] nameParts = StringUtils.splitPreserveAllTokens(ntName,
               NT_DOMAIN_SEPARATOR);
         if (nameParts.length != 2
               || nameParts[0].isEmpty()
               || nameParts[1].isEmpty()) {
            throw new NegotiationException(String.format(
                  "Invalid WinNT user name: `%s'", ntName));
         }

         // The parts are swapped: "CORP\alice" gives username "alice" and realm "CORP".
         return new UserId(nameParts[1], nameParts[0]);
      }

      /**
       * Creates an UserId with the given username and realm.
       * 
       * @param username
       *           should not be null
       * @param realm
       *           should not be null
       */
      public UserId(String username, String realm) {
         Preconditions.checkNotNull(username, "username should not be null");
         Preconditions.checkNotNull(realm, "realm should not be null");

         _username = username;
         _realm = realm;
         // Computed once, with the realm lower-cased: ("alice", "CORP") gives "alice@corp".
         _upn = toUpn(_username, _realm);
      }

      public String getUsername() {
         return _username;
      }

      public String getRealm() {
         return _realm;
      }

      /**
       * Get the UPN representation, "name@realm" with the first one
       * as is and the second one down-cased.
       */
      public String toUpn() {
         return _upn;
      }

      @Override
      public String toString() {
         return String.format("{username: %s ; realm: %s}", _username, _realm);
      }
      
      @Override
      public boolean equals(Object other) {
         if (other == null || other == this)
            return other == this;
         if (!(other instanceof UserId))
            return false;
         UserId otherId = (UserId)other;
         // The username compares case-sensitively and the realm case-insensitively. hashCode
         // upper-cases the realm to stay consistent with this.
         return _username.equals(otherId._username) &&
            _realm.equalsIgnoreCase(otherId._realm);
      }
      
      @Override
      public int hashCode() {
         // Realms "corp" and "CORP" both hash "alice@CORP", so equal ids get equal hashes.
         return String.format("%s%c%s", _username,
            NAME_REALM_SEPARATOR, _realm.toUpperCase()).hashCode();
      }

      public static String toUpn(String username, String domain) {
         return String.format("%s%c%s", username, NAME_REALM_SEPARATOR,
            domain.toLowerCase());
      }
   }

   public NegotiationResult(byte[] serverLeg,
         Oid mechanism,
         UserId userId) {
      // The clone keeps later changes to the caller's array out of the stored token. A null
      // serverLeg is not accepted.
      _serverLeg = serverLeg.clone();
      _mechanism = mechanism;
      _userId    = userId;
   }

   public byte[] getServerLeg() {
      return _serverLeg;
   }

   /**
    * Returns the mechanism that has successfully authenticated the client.
    *
    * @return the mechanism which enabled the authentication
    */
   public Oid getMechanism() {
      return _mechanism;
   }

   /**
    * @return the username and realm of the authenticated user.
    */
   public UserId getAuthenticatedUser() {
      // Null when the negotiation finished without a resolved user.
      return _userId;
   }

   private final byte[] _serverLeg;
   private final UserId _userId;
   private final Oid    _mechanism;

}
