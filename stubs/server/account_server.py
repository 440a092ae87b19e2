#!/usr/bin/env python3
"""Stand-in for the account and pay server that JJCombPlatService talks to (a sign-in and pay
service that can't be had here). It listens on 127.0.0.1 (port 18600, or --port), reads one JSON
request line per connection and answers one JSON line. Accounts, sessions, messages and orders
live in memory, seeded from data.json beside it, which also holds the pay configuration. Answers carry
RC 0 or the SDK's own error code (TKApiConst). SMS codes that it "sends" it prints, and keeps the
last one of each phone for the phone's side (Cmd SmsInbox, which tests read). Answers that the
client relays to the SDK unchanged use the SDK's own keys (userId, nickname, loginNameStatus, ...)."""
import argparse, itertools, json, os, re, secrets, socketserver, threading, time

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')))
ACCESS_TIME, REFRESH_TIME = 7200, 30 * 24 * 3600
PAY_CONFIG, PLACE_ORDER = 6488065, 6488066

lock = threading.Lock()
ids = itertools.count(10001)
receipts = itertools.count(1)
order_ids = itertools.count(1)
accounts = {}   # login name -> account
by_id = {}      # user id -> account (guests have no login name)
partners = {}   # (partner, partner token) -> account
sms_codes = {}  # phone -> the last SMS code sent to it
sso_tokens = {} # SSO request token -> user id
access = {}     # access token -> (user id, expiry)
refresh = {}    # refresh token -> (user id, expiry)
messages = {}   # user id -> broadcast messages
orders = {}     # order id -> order request, with the user (when one is signed in)


def add_account(login_name, password, nick_name, account_type, mobile=None, values=None):
    account = dict({'Finance': {}, 'Wares': {}, 'Grow': {}}, UserID=next(ids), LoginName=login_name,
                   Password=password, NickName=nick_name, AccountType=account_type, Mobile=mobile, **(values or {}))
    if login_name:
        accounts[login_name] = account
    by_id[account['UserID']] = account
    return account


for a in DATA['Accounts']:
    add_account(a['LoginName'], a['Password'], a['NickName'], a['AccountType'], a.get('Mobile'),
                {k: a[k] for k in ('Finance', 'Wares', 'Grow') if k in a})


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


def phone_ok(phone):
    return re.fullmatch(r'1\d{10}', phone or '') is not None


def code_ok(phone, code):
    """The code that was sent to phone; it can be used once."""
    if code and sms_codes.get(phone) == code:
        del sms_codes[phone]
        return True
    return False


def nick_used(nick):
    return any(a['NickName'] == nick for a in by_id.values())


def bound_to(phone):
    return [a for a in by_id.values() if a['Mobile'] == phone]


def account_of(phone):
    """The account whose login name is phone, or else one that phone is bound to."""
    return accounts.get(phone) or next(iter(bound_to(phone)), None)


def new_login_error(base, phone, code, nick, old_nick=None):
    """base + 1 a phone that is taken, + 6 a wrong SMS code, + 4 a nickname that another uses
    (base 1000 registration, 3000 upgrade); None when the phone may become a login name."""
    if phone in accounts or bound_to(phone):
        return base + 1
    if not code_ok(phone, code):
        return base + 6
    if nick != old_nick and nick_used(nick):
        return base + 4
    return None


def send_sms_code(req):
    phone = body(req).get('Mobile')
    if not phone_ok(phone):
        return {'RC': 4002}
    sms_codes[phone] = '%06d' % secrets.randbelow(1000000)
    print('SMS code for %s: %s' % (phone, sms_codes[phone]), flush=True)
    return {'RC': 0}


def register(req):
    b = body(req)
    phone = b.get('LoginName')
    nick = b.get('NickName') or free_nicks('Player' + (phone or '')[-4:], 1)[0]
    error = new_login_error(1000, phone, b.get('SMSCode'), nick)
    if error:
        return {'RC': error}
    return sign_in(add_account(phone, b.get('Password'), nick, 1, phone))


def mobile_code_login(req):
    b = body(req)
    phone = b.get('Mobile')
    account = account_of(phone)
    if account is None:
        return {'RC': 2008}
    if not code_ok(phone, b.get('SMSCode')):
        return {'RC': 2003}
    return sign_in(account)


def guest_login(req):
    """Signs the guest of UserID in again, or a new guest."""
    account = by_id.get(body(req).get('UserID'))
    if account is None or account['AccountType'] != 0:
        account = add_account('', None, None, 0)
        account['NickName'] = 'Guest%d' % account['UserID']
    return sign_in(account)


def reset_password(req):
    b = body(req)
    phone = b.get('LoginName')
    account = account_of(phone)
    if account is None:
        return {'RC': 5004}
    if not code_ok(phone, b.get('SMSCode')):
        return {'RC': 5003}
    account['Password'] = b.get('Password')
    return {'RC': 0}


def query_bind_mobile(req):
    """With Mobile, how the phone is used: as a login name (9013 no, 9014 by an account bound to it,
    9015 by one that is not) and as a security phone (9013 none, 9014 one account, 9016 several);
    with LoginName, the phone bound to that account."""
    b = body(req)
    if 'Mobile' in b:
        phone = b['Mobile']
        if not phone_ok(phone):
            return {'RC': 9011}
        named, bound = accounts.get(phone), len(bound_to(phone))
        return {'RC': 0, 'loginNameStatus': 9013 if named is None else 9014 if named['Mobile'] == phone else 9015,
                'securityMobileStatus': 9013 if bound == 0 else 9014 if bound == 1 else 9016}
    return bound_phone(accounts.get(b.get('LoginName')) or {})


def bound_phone(account):
    if not account.get('Mobile'):
        return {'RC': 6002}
    return {'RC': 0, 'bindPhoneNum': account['Mobile']}


def query_entity(req):
    """With UserID, whether it is a guest (0) or not (9005); with NickName, whether it is used (9003)."""
    b = body(req)
    if 'NickName' in b:
        return {'RC': 9003 if nick_used(b['NickName']) else 0}
    account = by_id.get(b.get('UserID'))
    return {'RC': 0 if account is not None and account['AccountType'] == 0 else 9005}


RESERVED = {'select', 'insert', 'update', 'delete', 'drop', 'union', 'where', 'table'}


def nick_error(nick):
    """10001 an SQL word, 10002 longer than 12, 10003 not letters, digits or CJK; else None."""
    if nick.lower() in RESERVED:
        return 10001
    if len(nick) > 12:
        return 10002
    if not re.fullmatch(r'[0-9A-Za-z\u4e00-\u9fff]+', nick):
        return 10003
    return None


def free_nicks(base, count=3):
    found, n = [], 0
    while len(found) < count:
        nick = base if n == 0 else '%s%d' % (base, n)
        if not nick_used(nick):
            found.append(nick)
        n += 1
    return found


def advise_nick(req):
    """Free nicknames; with NickName, its check (10001..10003, or 10004 with free forms of it)."""
    nick = body(req).get('NickName')
    if nick is None:
        return {'RC': 0, 'nickNameList': free_nicks('Player')}
    error = nick_error(nick)
    return {'RC': error} if error else {'RC': 10004, 'nickNameList': free_nicks(nick)}


def sso_auth(req):
    b = body(req)
    if 'UserID' not in b or 'ssoReqToken' not in b:
        return {'RC': 7001}
    account = by_id.get(b['UserID'])
    if account is None or sso_tokens.get(b['ssoReqToken']) != b['UserID']:
        return {'RC': 7003}
    return dict(sign_in(account), userId=account['UserID'], nickname=account['NickName'],
                accountType=account['AccountType'], loginName=account['LoginName'])


def upgrade(req, account):
    b = body(req)
    phone, nick = b.get('LoginName'), b.get('NickName') or account['NickName']
    if account['AccountType'] != 0:
        return {'RC': 3008}
    error = new_login_error(3000, phone, b.get('SMSCode'), nick, account['NickName'])
    if error:
        return {'RC': error}
    account.update(LoginName=phone, Mobile=phone, Password=b.get('Password'), NickName=nick, AccountType=1)
    accounts[phone] = account
    return {'RC': 0, 'userId': account['UserID'], 'nickname': nick}


def modify_password(req, account):
    b = body(req)
    if account['Password'] != b.get('OldPassword'):
        return {'RC': 5102}
    if b.get('OldPassword') == b.get('Password'):
        return {'RC': 5103}
    account['Password'] = b.get('Password')
    return {'RC': 0}


def bind_mobile(req, account):
    b = body(req)
    phone = b.get('Mobile')
    if account['Mobile']:
        return {'RC': 9086}
    if not phone_ok(phone):
        return {'RC': 9087}
    if not code_ok(phone, b.get('SMSCode')):
        return {'RC': 9088}
    if bound_to(phone):
        return {'RC': 9085}
    account['Mobile'] = phone
    return {'RC': 0}


def password_exists(req, account):
    return {'RC': 0 if account['Password'] else 9017}


def check_nick(req, account):
    """Without NickName, what a change costs; with it, whether the account may take it."""
    nick = body(req).get('NickName')
    if nick is None:
        return {'RC': 0, 'isFree': 1, 'restModifyTimes': 3, 'payMoney': 0}
    if nick == account['LoginName']:
        return {'RC': 5203}
    if nick_error(nick):
        return {'RC': 5204}
    return {'RC': 5205 if nick_used(nick) else 0}


def modify_nick(req, account):
    result = check_nick(req, account)
    if result['RC'] == 0:
        account['NickName'] = body(req)['NickName']
        result['nickname'] = account['NickName']
    return result


def sso_request_token(req, account):
    token = secrets.token_hex(16)
    sso_tokens[token] = account['UserID']
    return {'RC': 0, 'UserID': account['UserID'], 'ssoReqToken': token}


def user_values(req, account):
    """Type 0 the finance, 2 the wares and 4 the grow values of the account (of IDs, or all)."""
    b = body(req)
    kind = {0: 'Finance', 2: 'Wares', 4: 'Grow'}.get(b.get('Type'))
    if kind is None:
        return {'RC': 4}
    if kind == 'Finance':
        return dict(account['Finance'], RC=0)
    wanted = b.get('IDs') or list(account[kind])
    return {'RC': 0, kind.lower(): [{'id': int(i), 'value': account[kind].get(str(i), 0)} for i in wanted]}


def partner_login(req):
    """Signs in the account of a QQ or WeChat token, made on its first sign-in."""
    b = body(req)
    key = (b.get('Partner'), b.get('Token'))
    if not all(key):
        return {'RC': 21003}
    if key not in partners:
        partners[key] = add_account('', None, '%s player %d' % (key[0], len(partners) + 1), 1)
    return sign_in(partners[key])


def refresh_token(req):
    uid = req.get('UserID')
    if not valid(refresh, req.get('RefreshToken'), uid):
        return {'RC': 20002}
    return {'RC': 0, 'UserID': uid, 'AccessToken': new_token(access, uid, ACCESS_TIME),
            'AccessTokenValidTime': ACCESS_TIME}


def user_token(req):
    """A ticket for the signed-in user's web pages."""
    return {'RC': 0, 'UserID': req.get('UserID'), 'ticket': secrets.token_hex(16), 'crtTime': int(time.time())}


def batch_messages(req, account):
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


COMMANDS = {'UsrGeneralLogin': login, 'UsrGeneralReg': register, 'UsrMobileCodeLogin': mobile_code_login,
            'UsrUnRegLogin': guest_login, 'UsrResetPrimaryPasswd': reset_password,
            'UsrGetSMSCheckCode': send_sms_code, 'UsrGetMCLoginCode': send_sms_code,
            'UsrQueryBindMobile': query_bind_mobile, 'UsrQueryEntity': query_entity,
            'UsrAdviseNick': advise_nick, 'SCI': sso_auth,
            'AllPartnerUserLogin': partner_login}   # commands that need no signed-in user
SIGNED_IN = {'BatchBroadMsg': batch_messages, 'UsrUpgradeUnReg': upgrade, 'UsrModPasswd': modify_password, 'UsrBindMobile': bind_mobile,
             'UsrQueryBindMobileEx': lambda r, a: bound_phone(a), 'UsrQueryEntityEx': password_exists,
             'UsrCheckModNick': check_nick, 'UsrModNick': modify_nick, 'GetSSOReqToken': sso_request_token,
             'BatGetFncInfo': user_values}


def handle(req):
    code, cmd = req.get('Code'), req.get('Cmd')
    if cmd == 'SmsInbox':   # the phone's side: what the last SMS to Mobile said, for tests
        return {'RC': 0, 'SMSCode': sms_codes.get(req.get('Mobile'))}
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
    return SIGNED_IN.get(cmd, lambda r, a: {'RC': 1})(req, by_id[req.get('UserID')])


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
