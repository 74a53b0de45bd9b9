#!/bin/bash
# Stand-in for the appliance's horizonService.sh (outside code): the service of the local install
# folder (the folder above this script) is the process whose id is in launcher.pid (the launcher writes it
# in its home, which is the install folder unless vmware.idm.install.dir is given).
# status: RUNNING or NOT RUNNING; restart: records the restart time in run/restarts (the process
# itself is the launcher's, which this stand-in does not own).
INSTALL=$(cd "$(dirname "$0")/.." && pwd)
PIDFILE="$INSTALL/launcher.pid"
mkdir -p "$INSTALL/run"
case "$1" in
  status)
    if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then echo "RUNNING"; else echo "NOT RUNNING"; fi ;;
  restart)
    date -u +%FT%TZ >> "$INSTALL/run/restarts"; echo "restart requested" ;;
  *)
    echo "usage: $0 status|restart" >&2; exit 2 ;;
esac
