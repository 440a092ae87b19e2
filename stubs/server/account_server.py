#!/usr/bin/env python3
"""Stand-in for the account and pay server that JJCombPlatService talks to (a sign-in and pay
service that can't be had here). It listens on 127.0.0.1 (port 18600, or --port), reads one JSON
request line per connection and answers one JSON line. Accounts, sessions, messages and orders
live in memory, seeded from data.json beside it, which also holds the pay configuration. Answers carry
RC 0 or the SDK's own error code (TKApiConst)."""
import argparse, itertools, json, os, secrets, socketserver, threading, time

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')))
ACCESS_TIME, REFRESH_TIME = 7200, 30 * 24 * 3600
PAY_CONFIG, PLACE_ORDER = 6488065, 6488066

lock = threading.Lock()
ids = itertools.count(10001)
receipts = itertools.count(1)
order_ids = itertools.count(1)
accounts = {}   # login name -> account
access = {}     # access token -> (user id, expiry)
refresh = {}    # refresh token -> (user id, expiry)
messages = {}   # user id -> broadcast messages
orders = {}     # order id -> order request, with the user (when one is signed in)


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


def pay_info(method, order_id, goods):
    """What the pay channel is handed: WeChat's pay request fields, its web pay page or Alipay's
    order string, made up here for the order."""
    money = goods['MoneyAmount']
    if method['PayChannelID'] == 1035 and method['PayChannelCallType'] == 1:
        return '&'.join('%s=%s' % kv for kv in (
            ('appid', 'wx0000000000000000'), ('noncestr', secrets.token_hex(8)), ('package', 'Sign=WXPay'),
            ('partnerid', '1000000001'), ('prepayid', 'wx' + order_id), ('timestamp', int(time.time())),
            ('sign', secrets.token_hex(16))))
    if method['PayChannelID'] == 1035:
        return 'http://127.0.0.1/wxpay?JJOrder=%s&total_fee=%s' % (order_id, money)
    return 'out_trade_no=%s&subject=%s&total_fee=%s' % (order_id, goods['GoodsName'], money)


def place_order(req):
    """An order for goods at the price that the chosen pay method's first quotation gives."""
    b = body(req)
    method = next((m for m in DATA['PayMethods'] if m['PayMethodID'] == b.get('PayMethodID')), None)
    goods = method and next((g for g in method['QuotationTable'][0]['GoodsTable']
                             if all(g[k] == b.get(k) for k in ('GoodsID', 'GoodsAmount', 'MoneyAmount'))), None)
    if goods is None:
        return {'RC': 19001}
    order_id = time.strftime('%Y%m%d') + '%08d' % next(order_ids)
    orders[order_id] = dict(b, UserID=req.get('UserID'))
    return {'RC': 0, 'JJOrder': order_id, 'GoodsID': goods['GoodsID'], 'PayChannelID': method['PayChannelID'],
            'PayChannelCallType': method['PayChannelCallType'], 'TestMode': method['TestMode'],
            'PayInfo': pay_info(method, order_id, goods)}


COMMANDS = {'UsrGeneralLogin': login}   # commands that need no signed-in user
SIGNED_IN = {'BatchBroadMsg': batch_messages}


def handle(req):
    code, cmd = req.get('Code'), req.get('Cmd')
    if code == 225283:
        return refresh_token(req)
    if req.get('Func') == PAY_CONFIG:
        return pay_config(req)
    if req.get('Func') == PLACE_ORDER:
        return place_order(req)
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
