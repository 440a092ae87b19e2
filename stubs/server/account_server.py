#!/usr/bin/env python3
"""Stand-in for the account and pay server that JJCombPlatService talks to (a sign-in and pay
service that can't be had here). It listens on 127.0.0.1 (port 18600, or --port), reads one JSON
request line per connection and answers one JSON line. Accounts, sessions and messages live in
memory, seeded from data.json beside it, which also holds the pay configuration. Answers carry
RC 0 or the SDK's own error code (TKApiConst)."""
import argparse, itertools, json, os, secrets, socketserver, threading, time

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')))
ACCESS_TIME, REFRESH_TIME = 7200, 30 * 24 * 3600
PAY_CONFIG = 6488065

lock = threading.Lock()
ids = itertools.count(10001)
receipts = itertools.count(1)
accounts = {}   # login name -> account
access = {}     # access token -> (user id, expiry)
refresh = {}    # refresh token -> (user id, expiry)
messages = {}   # user id -> broadcast messages


def add_account(login_name, password, nick_name, account_type):
    account = {'UserID': next(ids), 'LoginName': login_name, 'Password': password,
               'NickName': nick_name, 'AccountType': account_type}
    accounts[login_name] = account
    return account


for a in DATA['Accounts']:
    add_account(a['LoginName'], a['Password'], a['NickName'], a['AccountType'])


def body(req):
    try:
        return json.loads(req.get('Body') or '{}')
    except ValueError:
        return {}


def valid(tokens, token, user_id):
    entry = tokens.get(token)
    return entry is not None and entry[0] == user_id and entry[1] > time.time()


def new_token(tokens, user_id, seconds):
    token = secrets.token_hex(16)
    tokens[token] = (user_id, time.time() + seconds)
    return token


def sign_in(account):
    uid = account['UserID']
    messages.setdefault(uid, []).append({'receiptID': next(receipts), 'msgType': 1, 'UserID': uid,
                                         'content': 'signed in at ' + time.strftime('%H:%M:%S')})
    return dict({k: account[k] for k in ('UserID', 'LoginName', 'NickName', 'AccountType')}, RC=0,
                AccessToken=new_token(access, uid, ACCESS_TIME), AccessTokenValidTime=ACCESS_TIME,
                RefreshToken=new_token(refresh, uid, REFRESH_TIME), RefreshTokenValidTime=REFRESH_TIME)


def login(req):
    b = body(req)
    account = accounts.get(b.get('LoginName'))
    if account is None:
        return {'RC': 2008}
    if account['Password'] != b.get('Password'):
        return {'RC': 2001}
    return sign_in(account)


def refresh_token(req):
    uid = req.get('UserID')
    if not valid(refresh, req.get('RefreshToken'), uid):
        return {'RC': 20002}
    return {'RC': 0, 'UserID': uid, 'AccessToken': new_token(access, uid, ACCESS_TIME),
            'AccessTokenValidTime': ACCESS_TIME}


def user_token(req):
    return {'RC': 0, 'UserID': req.get('UserID'), 'Token': secrets.token_hex(16)}


def batch_messages(req):
    return {'RC': 0, 'NormalResult': json.dumps(messages.get(req.get('UserID'), []))}


def pay_config(req):
    return {'RC': 0, 'NormalResult': json.dumps(DATA['PayMethods'])}


COMMANDS = {'UsrGeneralLogin': login}   # commands that need no signed-in user
SIGNED_IN = {'BatchBroadMsg': batch_messages}


def handle(req):
    code, cmd = req.get('Code'), req.get('Cmd')
    if code == 225283:
        return refresh_token(req)
    if req.get('Func') == PAY_CONFIG:
        return pay_config(req)
    if cmd in COMMANDS:
        return COMMANDS[cmd](req)
    if not valid(access, req.get('AccessToken'), req.get('UserID')):
        return {'RC': 20001}
    if code == 225282:
        return user_token(req)
    return SIGNED_IN.get(cmd, lambda r: {'RC': 1})(req)


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        line = self.rfile.readline()
        try:
            req = json.loads(line)
            with lock:
                reply = handle(req)
        except ValueError:
            reply = {'RC': 4}
        self.wfile.write((json.dumps(reply) + '\n').encode())


if __name__ == '__main__':
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=18600)
    port = parser.parse_args().port
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    server = socketserver.ThreadingTCPServer(('127.0.0.1', port), Handler)
    print('account server stand-in on 127.0.0.1:%d' % port, flush=True)
    server.serve_forever()
