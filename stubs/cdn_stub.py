#!/usr/bin/env python3
"""Stand-in for the streaming CDN server (not available here).

The service's ScheduleTask.sendDetectToCdn posts {"cdnsid": ..., "cdns_port": ...} every 30 s to
http://<wan_ip, else lan_ip>:<port>/cdn/detect of the server row cdn001. This stand-in listens on
127.0.0.1 (port argv[1], default 8091), prints every request it gets, and answers POST /cdn/detect with a
JSON reply built from the detect it received: which control service (cdnsid) called, and at which
address (caller ip and cdns_port) the CDN would call back its /ccs routes.
Python 3, standard library only.  Usage: python3 stubs/cdn_stub.py [port]
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, HTTPServer


class CdnHandler(BaseHTTPRequestHandler):

    def _reply(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8", "replace")
        print("%s POST %s from %s: %s" % (time.strftime("%Y-%m-%d %H:%M:%S"), self.path,
                                          self.client_address[0], raw), flush=True)
        if self.path.split("?")[0] != "/cdn/detect":
            self._reply(404, {"code": -1, "msg": "unknown path " + self.path})
            return
        try:
            detect = json.loads(raw)
        except ValueError as e:
            self._reply(400, {"code": -1, "msg": "bad json: %s" % e})
            return
        if not isinstance(detect, dict) or "cdnsid" not in detect:
            self._reply(400, {"code": -1, "msg": "cdnsid missing"})
            return
        self._reply(200, {
            "code": 0,
            "msg": "detect received",
            "cdnsid": detect["cdnsid"],
            "ccs": "%s:%s" % (self.client_address[0], detect.get("cdns_port")),
            "utc": int(time.time() * 1000),
        })

    def do_GET(self):
        print("%s GET %s from %s" % (time.strftime("%Y-%m-%d %H:%M:%S"), self.path,
                                     self.client_address[0]), flush=True)
        self._reply(404, {"code": -1, "msg": "unknown path " + self.path})

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8091
    print("cdn stand-in listening on 127.0.0.1:%d" % port, flush=True)
    HTTPServer(("127.0.0.1", port), CdnHandler).serve_forever()
