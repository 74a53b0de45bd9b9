#!/usr/bin/env bash
# A domain controller on its own loopback address for the GSSAPI bind and kpasswd tests:
# Debian's MIT KDC (krb5kdc, 88), kadmind and slapd with Cyrus SASL GSSAPI, realm GSS.EXAMPLE.TEST,
# host dc.gss.example.test = 127.0.7.88 (an /etc/hosts line: Kerberos maps a DC to its realm by its
# name, as with an AD DC). The code talks to a DC's KDC and kpasswd on their standard ports, so only
# this address is the test's own. kadmind's kpasswd service is on 60464: the test puts the kpasswd
# stand-in (standin.kpasswd.KpasswdStandIn, with the kadmin/changepw key exported to
# changepw.keytab here) on 464 in front of it. Each start makes the realm and directory anew.
# Needs: krb5-kdc krb5-admin-server slapd ldap-utils libsasl2-modules-gssapi-mit.
set -euo pipefail

ADDR=127.0.7.88
LDAP_PORT=60389
KPASSWD_PORT=60464
KADMIN_PORT=60749
REALM=GSS.EXAMPLE.TEST
HOST=dc.gss.example.test
BASE=dc=gss,dc=example,dc=test
DIR=/tmp/dc-gss

for pid in "$DIR"/*.pid; do
    [ -e "$pid" ] && kill "$(cat "$pid")" 2>/dev/null || true
done
sleep 0.5
rm -rf "$DIR"
grep -q "[[:space:]]$HOST\$" /etc/hosts || echo "$ADDR $HOST" >> /etc/hosts
mkdir -p "$DIR/db"

export KRB5_CONFIG="$DIR/krb5.conf" KRB5_KDC_PROFILE="$DIR/kdc.conf"
cat > "$KRB5_CONFIG" <<EOF
[libdefaults]
 default_realm = $REALM
 dns_lookup_kdc = false
 rdns = false
[realms]
 $REALM = {
  kdc = $ADDR
  admin_server = $ADDR:$KADMIN_PORT
  kpasswd_server = $ADDR
 }
EOF
cat > "$KRB5_KDC_PROFILE" <<EOF
[kdcdefaults]
 kdc_listen = $ADDR:88
 kdc_tcp_listen = $ADDR:88
[realms]
 $REALM = {
  database_name = $DIR/principal
  key_stash_file = $DIR/stash
  acl_file = $DIR/kadm5.acl
  kadmind_listen = $ADDR:$KADMIN_PORT
  kpasswd_listen = $ADDR:$KPASSWD_PORT
  supported_enctypes = aes256-cts-hmac-sha1-96:normal aes128-cts-hmac-sha1-96:normal
 }
[logging]
 kdc = FILE:$DIR/kdc.log
 admin_server = FILE:$DIR/kadmind.log
EOF
: > "$DIR/kadm5.acl"

kdb5_util create -s -r "$REALM" -P "$(head -c 24 /dev/urandom | base64)" >/dev/null 2>&1
kadmin.local -q "addprinc +requires_preauth -pw Alice-Pw-1 alice" >/dev/null 2>&1
kadmin.local -q "addpol -minlength 8 passwords" >/dev/null 2>&1
kadmin.local -q "addprinc +requires_preauth -policy passwords -pw Carol-Old-1 carol" >/dev/null 2>&1
kadmin.local -q "addprinc -randkey ldap/$HOST" >/dev/null 2>&1
kadmin.local -q "ktadd -k $DIR/ldap.keytab ldap/$HOST" >/dev/null 2>&1
kadmin.local -q "ktadd -norandkey -k $DIR/changepw.keytab kadmin/changepw" >/dev/null 2>&1
krb5kdc -P "$DIR/krb5kdc.pid"
kadmind -P "$DIR/kadmind.pid"

cat > "$DIR/slapd.conf" <<EOF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include /etc/ldap/schema/inetorgperson.schema
modulepath /usr/lib/ldap
moduleload back_mdb
pidfile $DIR/slapd.pid
sasl-host $HOST
sasl-realm $REALM
authz-regexp "uid=([^,]*),cn=$REALM,cn=gssapi,cn=auth" "uid=\$1,ou=people,$BASE"
database mdb
suffix "$BASE"
rootdn "cn=admin,$BASE"
directory $DIR/db
access to * by users read by * none
EOF
slapadd -f "$DIR/slapd.conf" <<EOF >/dev/null 2>&1
dn: $BASE
objectClass: dcObject
objectClass: organization
o: gss
dc: gss

dn: ou=people,$BASE
objectClass: organizationalUnit
ou: people

dn: uid=alice,ou=people,$BASE
objectClass: inetOrgPerson
uid: alice
cn: Alice Example
sn: Example

dn: uid=carol,ou=people,$BASE
objectClass: inetOrgPerson
uid: carol
cn: Carol Example
sn: Example
EOF
KRB5_KTNAME="$DIR/ldap.keytab" slapd -f "$DIR/slapd.conf" -h "ldap://$ADDR:$LDAP_PORT/"

for i in $(seq 50); do
    ldapsearch -x -H "ldap://$ADDR:$LDAP_PORT/" -s base -b "" namingContexts >/dev/null 2>&1 && exit 0
    sleep 0.2
done
echo "slapd did not start on $ADDR:$LDAP_PORT" >&2
exit 1
