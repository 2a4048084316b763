"""Stand-in for the game server at games.app.example: games.json's games, random prize draws, over TLS.
Run: python3 stubs/game_server.py CERT.pem KEY.pem"""
import json, os, random, ssl, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit, parse_qs

GAMES = json.load(open(os.path.join(os.path.dirname(__file__), "games.json")))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        game = [g for g in GAMES if str(g["id"]) == q.get("gameId")]
        body = {"code": 1, "msg": "no such game or user"}
        if url.path == "/play/game/list":
            body = {"code": 0, "data": GAMES}
        elif url.path == "/play/game/lottery" and game and q.get("userId") and q.get("Authorization"):
            body = {"code": 0, "data": random.choices(game[0]["prizes"], k=int(q.get("times", "1")))}
        self.send_response(200 if body["code"] == 0 else 404)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


server = HTTPServer(("", 443), Handler)
tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
tls.load_cert_chain(sys.argv[1], sys.argv[2])
server.socket = tls.wrap_socket(server.socket, server_side=True)
server.serve_forever()
