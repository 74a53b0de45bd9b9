#!/bin/bash
# Stand-in for the cert proxy's certproxyService.sh (outside code; the cert proxy service itself is
# not here). Lives under <base dir>/opt/vmware/certproxy/bin (vmware.idm.base.dir points the code at
# the base dir). Keeps the service's state in ../run: enabled/disabled, and running when started
# and the port of conf/cert-proxy.properties (components.certproxy.port, when set) accepts
# connections on this machine.
# start|stop|restart|enable|disable|status
HOME_DIR=$(cd "$(dirname "$0")/.." && pwd)
RUN="$HOME_DIR/run"
mkdir -p "$RUN"
port() { grep -m1 '^components.certproxy.port=' "$HOME_DIR/conf/cert-proxy.properties" 2>/dev/null | cut -d= -f2; }
case "$1" in
  start|restart) touch "$RUN/started"; echo "certproxy started" ;;
  stop) rm -f "$RUN/started"; echo "certproxy stopped" ;;
  enable) touch "$RUN/enabled"; echo "certproxy enabled" ;;
  disable) rm -f "$RUN/enabled"; echo "certproxy disabled" ;;
  status)
    if [ ! -f "$RUN/enabled" ] && [ ! -f "$RUN/started" ]; then echo "certproxy unused"; exit 0; fi
    [ -f "$RUN/started" ] || { echo "certproxy stopped"; exit 0; }
    P=$(port)
    if [ -n "$P" ] && ! timeout 2 bash -c "</dev/tcp/127.0.0.1/$P" 2>/dev/null; then echo "certproxy stopped (port $P closed)"; exit 0; fi
    echo "certproxy running" ;;
  *) echo "usage: $0 start|stop|restart|enable|disable|status" >&2; exit 2 ;;
esac
