#!/bin/bash
# Stand-in for the KDC's kdc.sh (outside code). Lives under <base dir>/opt/vmware/kdc/scripts
# (vmware.idm.base.dir points the code at the base dir).
#   status  exit 0 when a KDC answers TCP on this machine (port KDC_PORT of ../conf/kdc.conf, else 88)
#   inited  exit 0 when the KDC has been initialised (../conf/kdc-init.input exists)
KDC_HOME=$(cd "$(dirname "$0")/.." && pwd)
PORT=$(grep -m1 '^KDC_PORT=' "$KDC_HOME/conf/kdc.conf" 2>/dev/null | cut -d= -f2)
case "$1" in
  status)
    if timeout 2 bash -c "</dev/tcp/127.0.0.1/${PORT:-88}" 2>/dev/null; then echo "kdc running"; else echo "kdc not running"; exit 3; fi ;;
  inited)
    [ -f "$KDC_HOME/conf/kdc-init.input" ] || { echo "kdc not initialised"; exit 1; }
    echo "kdc initialised" ;;
  *) echo "usage: $0 status|inited" >&2; exit 2 ;;
esac
