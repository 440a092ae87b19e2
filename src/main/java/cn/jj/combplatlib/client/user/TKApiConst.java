/*
 * Holds the SDK's shared constants: int result codes, such as those handed to a ResultCallback,
 * and string keys that name entries in result maps. Generic outcomes use 0 to 5, and each
 * operation has its own numeric band: 1xxx for registration, 2xxx for login, 5xxx for password and
 * nickname changes, 9xxx for mobile and account queries and binding, 19xxx for pay orders, and
 * 21xxx and 22xxx for partner login and real-name checks. PayConfigCallback, for one, reports a
 * successful pay-config reply as TK_RESULT_SUCCESS.
 */
package cn.jj.combplatlib.client.user;

/**
 * Every member is public static final with a constant value, so callers read them as
 * TKApiConst.NAME and none can change at run time.
 */
public class TKApiConst {


	//初始化
	public static final int TK_INIT_MODE_SSO						= 0;
	/**
	 * The init modes are 0 and 1, and the SSO and OID key groups further down carry the same two
	 * prefixes. The generic result codes that follow run 0 to 5. Writing 0x03 to 0x05 in hex gives
	 * the plain values 3 to 5.
	 */
	public static final int TK_INIT_MODE_OID						= 1;
	
	// 通用错误码：0
	public static final int TK_RESULT_SUCCESS						= 0;
	// 1：调用失败
	public static final int TK_RESULT_FAILED						= 1;
	// 2：没有登录或登录过期
	public static final int TK_RESULT_NO_LOGIN						= 2;
	// 3：网络错误
	public static final int TK_RESULT_NET_WORK_ERROR				= 0x03;
	// 4：参数错误
	public static final int TK_RESULT_PARAM_ERROR					= 0x04;
	// 5：关联时CoreService返回系统错误，可以重试。
	public static final int TK_RESULT_ATTACH_FAIL					= 0x05;
	
	//通行证登录通用提示信息
	//1:用户未登录.
	public static final int TK_RESULT_USER_NOT_LOGIN				= 1;
	//2:登陆过期

	public static final int TK_RESULT_USER_LOGIN_EXPIRE				= 2;
	
	//初始化结果
	public static final int TK_RESULT_USER_LOGGED_IN				= 0;
	
	//通行证登录结果
	public static final int TK_RESULT_LOGIN_PWD_ERROR				= 2001;//密码错误
	/**
	 * The login codes run 2001 to 2009 with no gaps. Several plain codes above share values:
	 * TK_RESULT_USER_NOT_LOGIN equals TK_RESULT_FAILED (1), TK_RESULT_USER_LOGIN_EXPIRE equals
	 * TK_RESULT_NO_LOGIN (2), and TK_RESULT_USER_LOGGED_IN equals TK_RESULT_SUCCESS (0). A switch
	 * can therefore use only one name from each pair as a case label, and a bare value cannot tell
	 * them apart.
	 */
	public static final int TK_RESULT_LOGIN_USER_FORBIDDEN			= 2002;//用户帐号被禁用
	public static final int TK_RESULT_LOGIN_SMS_CODE_ERROR			= 2003;//短信验证码错误
	public static final int TK_RESULT_LOGIN_VERIFYCODE_INVALID		= 2004;//验证码失效
	public static final int TK_RESULT_LOGIN_LOGINNAME_ILLEGAL		= 2005;//账号名不合法（账户非绑定手机号登录时）
	public static final int TK_RESULT_LOGIN_NEED_SMS_CONFIRM		= 2006;//需要短信确认（账号在非安全手机登录时）
	public static final int TK_RESULT_LOGIN_PWD_ILLEGAL				= 2007;//密码不合法（密码需要由指定组成）
	public static final int TK_RESULT_LOGIN_LOGINNAME_NOT_EXIST		= 2008;//账号名不存在（账号名不存在）
	public static final int TK_RESULT_LOGIN_TECENT_OAUTH_FAILED		= 2009;//qq登陆认证失败
	//支付登录结果
	public static final int TK_RESULT_PARTNER_LOGIN_NOTASSOC		= 21001;//当前手机号未关联
	/**
	 * The partner-login codes 21001 to 21008 use five digits, so they never clash with the
	 * four-digit login codes 2001 to 2009 above.
	 */
	public static final int TK_RESULT_PARTNER_LOGIN_COOPSTOP		= 21002;//合作方暂停合作
	public static final int TK_RESULT_PARTNER_LOGIN_PARTNERINVALID	= 21003;//合作方无效
	public static final int TK_RESULT_PARTNER_LOGIN_PARTNERBINDFAIL	= 21004;//第三方绑定失败
	public static final int TK_RESULT_PARTNER_LOGIN_REGISTERFAIL	= 21005;//第三方注册失败
	public static final int TK_RESULT_PARTNER_LOGIN_INVALIDSIGN		= 21006;//无效签名
	public static final int TK_RESULT_PARTNER_LOGIN_PARTNERAUTHFAIL	= 21007;//合作方认证失败
	public static final int TK_RESULT_PARTNER_LOGIN_JJAUTHFAIL 		= 21008;//平台认证失败
	
	
	//注册结果
	public static final int TK_RESULT_USRREG_LOGINNAME_ALREADY_EXIST	= 1001;	//游戏账号已存在
	/**
	 * Registration codes 1001 to 1007 line up with upgrade codes 3001 to 3007 by last digit and
	 * label; for example, 1004 and 3004 both mean the nickname is taken. 1008 and 3009 share the
	 * IS_OTHER_SECURITY_PHONENUM name part, and 3009 sits one step later because 3008 is the
	 * non-ordinary-user case.
	 */
	public static final int TK_RESULT_USRREG_LOGINNAME_ILLEGAL			= 1002;	//游戏账号非法
	public static final int TK_RESULT_USRREG_NICKNAME_ILLEGAL			= 1003;	//昵称非法
	public static final int TK_RESULT_USRREG_NICKNAME_ALREADY_EXIST		= 1004;	//昵称已被使用
	public static final int TK_RESULT_USRREG_PWD_ILLEGAL				= 1005;	//密码非法
	public static final int TK_RESULT_USRREG_VERIFYCODE_ERROR			= 1006;	//验证码错误
	public static final int TK_RESULT_USRREG_VERIFYCODE_INVALID			= 1007;	//验证码失效
	public static final int TK_RESULT_USRREG_IS_OTHER_SECURITY_PHONENUM	= 1008;
	
	//游戏账号验证
	public static final int TK_RESULT_AUTH_USER_PARAM_ERROR				= 7001;	//参数错误
	/**
	 * Account verification declares 7001 and 7003 only, so code that maps these should compare
	 * exact values rather than test a range.
	 */
	public static final int TK_RESULT_AUTH_USER_FAILED					= 7003;	//验证不通过

	
	//升级结果
	public static final int TK_RESULT_UPGRADE_LOGINNAME_ALREADY_EXIST	= 3001;	//游戏账号已存在
	public static final int TK_RESULT_UPGRADE_LOGINNAME_ILLEGAL			= 3002;	//游戏账号非法
	public static final int TK_RESULT_UPGRADE_NICKNAME_ILLEGAL			= 3003;	//昵称非法
	public static final int TK_RESULT_UPGRADE_NICKNAME_ALREADY_EXIST	= 3004;	//昵称已被使用
	public static final int TK_RESULT_UPGRADE_PWD_ILLEGAL				= 3005;	//密码非法
	public static final int TK_RESULT_UPGRADE_VERIFYCODE_ERROR			= 3006;	//验证码错误
	public static final int TK_RESULT_UPGRADE_VERIFYCODE_INVALID		= 3007;	//验证码失效
	public static final int TK_RESULT_UPGRADE_TYPE_ERROR				= 3008;	//非普通用户
	public static final int TK_RESULT_UPGRADEG_IS_OTHER_SECURITY_PHONENUM	= 3009;	//非法使用绑定手机号
	
	
	
	/**
	 * These 8001 to 8006 bind codes are separate from the 9081 to 9090 bind-mobile codes further
	 * down. Both groups carry BIND_MOBILE or BINDMOBILE in their names, so choose by value, not by
	 * name fragment.
	 */
	public static final int TK_RESULT_BIND_MOBILE_CODE_INVALID			= 8001;	//验证码失效
	public static final int TK_RESULT_BIND_MOBILE_NUMBER_ERROR			= 8002;	//手机号码不合法
	public static final int TK_RESULT_BIND_MOBILE_CODE_ERROR			= 8003;	//验证码有误
	public static final int TK_RESULT_BIND_MOBILE_USER_NOT_EXIST		= 8004;	//用户不存在
	public static final int TK_RESULT_BIND_MOBILE_USER_HAVE_BINDED		= 8005;	//用户已经绑定其它手机号
	public static final int TK_RESULT_BIND_MOBILE_BINDED_EXCESS			= 8006;	//手机已经绑定多个账号

	
	
	
	//获取验证码接口.
	public static final int TK_GET_SMS_CODE_FOR_REGISTER				= 1;	//注册
	/**
	 * The TK_GET_SMS_CODE_FOR values (1 to 5, then 8) reuse numbers from the generic result codes;
	 * for example, 1 is also TK_RESULT_FAILED. A value alone does not show which set it belongs
	 * to, and the failure codes for the SMS-code operation start at 4001.
	 */
	public static final int TK_GET_SMS_CODE_FOR_UPGRADE					= 2;	//升级
	public static final int TK_GET_SMS_CODE_FOR_RESET_PWD				= 3;	//重置密码
	public static final int TK_GET_SMS_CODE_FOR_GENERAL_LOGIN			= 4;	//一般登录
	public static final int TK_GET_SMS_CODE_FOR_BIND_MOBILE				= 5;	//绑定手机得到短信验证码
	public static final int TK_GET_SMS_CODE_FOR_CHANGE_BIND_MOBILE		= 8;	//更改已绑定手机得到短信验证码
	public static final int TK_RESULT_GET_SMS_CODE_ERROR				= 4001;	//短信验证码获取失败
	public static final int TK_RESULT_GET_SMS_CODE_PHONE_NUM_ERROR		= 4002;	//验证手机格式非法
	public static final int TK_RESULT_GET_SMS_CODE_DIFFER_WITH_BIND_PHONE_NUM		= 4003;	//后去的短信验证码手机号和之前绑定的不一致
	public static final int TK_RESULT_GET_SMS_CODE_UNBIND		= 4004;	//未绑定手机.
	
	
	//修改密码.
	public static final int TK_RESULT_PWD_NEWPWD_ILLEGAL				= 5001;	//新密码非法
	/**
	 * Password resets, pass password changes and nickname changes each use a hundreds band inside
	 * 5000: 50xx, 51xx and 52xx. So 5105 and 5201 both report an account or user that does not
	 * exist, but for different operations.
	 */
	public static final int TK_RESULT_PWD_SAME_PWD						= 5002;	//修改前后密码一样
	public static final int TK_RESULT_PWD_SMS_CODE_ERROR				= 5003;	//验证码错误
	public static final int TK_RESULT_PWD_LOGIN_NAME_NOT_EXIST			= 5004;	//未登录过
	public static final int TK_RESULT_PWD_RESET_ERROR					= 5005;	//重置密码错误
	
	//修改通行证密码
	public static final int TK_RESULT_CHAPWD_NEWPW_ILLEGAL				= 5101;	//新密码非法
	public static final int TK_RESULT_CHAPWD_OLDPW_ERROR				= 5102;	//原密码输入错误
	public static final int TK_RESULT_CHAPWD_OLDNEWPWD_SAME				= 5103;	//原密码和新密码相同
	public static final int TK_RESULT_CHAPWD_ONETWOPWD_SAME				= 5104;	//两次输入密码值不一致
	public static final int TK_RESULT_CHAPWD_USER_NOT_EXIST				= 5105;	//游戏账号不存在
	public static final int TK_RESULT_CHAPWD_MOBILE_PROTECT				= 5107;	//手机绑定保护
	
	
	//修改昵称
	public static final int TK_RESULT_MODNICK_USER_NOT_EXIST			= 5201;	//用户不存在
	public static final int TK_RESULT_MODNICK_OLD_NICK_ERROR			= 5202;	//旧昵称错误
	public static final int TK_RESULT_MODNICK_EQUAL_LOGINNAME			= 5203;	//与用户名相同
	public static final int TK_RESULT_MODNICK_NICK_ILLEGAL				= 5204;	//新昵称非法
	public static final int TK_RESULT_MODNICK_NICK_EXIST				= 5205;	//新昵称已存在
	public static final int TK_RESULT_MODNICK_NO_MODIFY_COUNT			= 5206;	//修改次数用完
	public static final int TK_RESULT_MODNICK_NO_MONEY					= 5207;	//玩豆账户余额不足
	/**
	 * 5208 is the catch-all of the nickname block and sits last. The change-bind block below puts
	 * its default error first at 9041, and the bind block puts it at 9089.
	 */
	public static final int TK_RESULT_MODNICK_OTHER_ERROR				= 5208;	//其他错误
	
	
	//升级qq账号
	public static final int TK_RESULT_QUERY_BIND_NUM_ERROR				= 6001;	//绑定手机号码错误
	/**
	 * Both codes carry QUERY_BIND_NUM in their names. The unbound case here is 6002, while the
	 * SMS-code block reports its own unbound case as 4004.
	 */
	public static final int TK_RESULT_QUERY_BIND_NUM_NOBIND				= 6002;	//该用户未绑定手机号码
	
	//身份验证
	public static final int TK_RESULT_REALINFO_USERNOEXIST			= 22001;	//用户不存在
	/**
	 * The real-info codes are 22001 to 22007 plus 22010 and 22011, so compare against the named
	 * constants rather than a numeric range.
	 */
	public static final int TK_RESULT_REALINFO_IDCARDTYPENOTSUPPORT= 22002;	//证件类型不支持
	public static final int TK_RESULT_REALINFO_IDCARD_INVALID		= 22003;	//身份证不合法
	public static final int TK_RESULT_REALINFO_REALNAME_INVALID		= 22004;	//姓名不合法
	public static final int TK_RESULT_REALINFO_NOTINTEGRAL			= 22005;	//账号未满积分
	public static final int TK_RESULT_REALINFO_NOTREAL				= 22006;	//账号非实名验证
	public static final int TK_RESULT_REALINFO_OLDNOTNOTREAL		= 22007;	//身份证已注册过非实名验证的账号
	public static final int TK_RESULT_REALINFO_GETIDFLAG_OPEN		= 22010;	//无防沉迷开关状态
	public static final int TK_RESULT_REALINFO_CKCOND_NO_FULFIL		= 22011;	//验证条件不满足

	
	
	
	//修改密码相关消息码.
	
	public static final int TK_RESULT_QUERY_PASSWARD_NOT_EXIST			= 9017;	//该用户未设置密码
	

	//sms返回值.
	public static final String TK_RESULT_KEY_PARTNER_DIGITALSIGN		= "partnerDigitalSign";	//合作签名
	/**
	 * These keys are matched as exact, case-sensitive strings; imageid and figureid are all lower
	 * case, unlike the camelCase keys around them.
	 */
	public static final String TK_RESULT_KEY_BINDPHONENUM				= "bindPhoneNum";		//绑定手机号码
	public static final String TK_RESULT_KEY_IMAGEID					= "imageid";			//验证码ID
	public static final String TK_RESULT_KEY_FIGUREID					= "figureid";			//验证码
	public static final String TK_RESULT_KEY_SMS_CHECKCODE				= "smsCheckCode";		//验证码
	public static final String TK_RESULT_KEY_SMS_ACCID					= "smsAccID";			//手机号码信息摘要.
	
	public static final String TK_RESULT_KEY_SSO_REQ_TOKEN							= "ssoReqToken";			//sso-token
	/**
	 * This key and TK_RESULT_KEY_SSO_REQ_TOKEN have the same trailing comment, but they are
	 * distinct keys: ssoAccessToken and ssoReqToken.
	 */
	public static final String TK_RESULT_KEY_SSO_ACCESS_TOKEN						= "ssoAccessToken";			//sso-token
	/**
	 * Each valid-time key pairs with the token key declared just before it: access token with
	 * access valid time, refresh token with refresh valid time.
	 */
	public static final String TK_RESULT_KEY_SSO_ACCESS_TOKEN_VALID_TIME			= "ssoAccessTokenValidTime";//sso-token有效时间
	public static final String TK_RESULT_KEY_SSO_REFRESH_TOKEN						= "ssoRefreshToken";		//sso-refresh-token
	public static final String TK_RESULT_KEY_SSO_REFRESH_TOKEN_VALID_TIME			= "ssoRefreshTokenValidTime";//sso-refresh-token有效时间
	
	/**
	 * The single OID key shares the oid prefix with TK_INIT_MODE_OID, as the five SSO keys above
	 * share sso with TK_INIT_MODE_SSO.
	 */
	public static final String TK_RESULT_KEY_OIDREQTOKEN			= "oidReqToken";		//oid access_token
	public static final String TK_RESULT_KEY_USERID					= "userId";				//用户id
	public static final String TK_RESULT_KEY_HEARTBEATINTERVAL		= "heartBeatInterval";	//心跳间隔.
	public static final String TK_RESULT_KEY_INFOHOLONOMY			= "infoHolonomy";		//信息完整度.
	public static final String TK_RESULT_KEY_LOGINNAME				= "loginName";			//账号.
	public static final String TK_RESULT_KEY_REALNAME				= "realName";			//真实姓名
	public static final String TK_RESULT_KEY_IDCARDNUM				= "idCardNum";			//身份证号码
	/**
	 * TK_RESULT_KEY_LOGINTYPE and TK_RESULT_KEY_ACCTYPE further down both hold accountType, so in
	 * one map they read and write the same entry.
	 */
	public static final String TK_RESULT_KEY_LOGINTYPE				= "accountType";		//账号类型
	public static final String TK_RESULT_KEY_AUTHORITYSTATUS		= "authorityStatus";	//是否需要实名认证.
	// 账号有效登录周期
	public static final String TK_RESULT_KEY_LOGIN_INTERVAL		= "validLoginInterval";
	// 用户提醒的昵称列表，如果返回个数不为0，则需要提示用户修改昵称
	public static final String TK_RESULT_KEY_NICK_LIST			= "nickNameList";
	// 查询手机状态时，账号登录名是否存在
	public static final String TK_RESULT_KEY_QUERY_MOBILE_LOGIN_NAME_STATUS = "loginNameStatus";
	// 查询手机状态时，安全手机是否存在
	public static final String TK_RESULT_KEY_QUERY_MOBILE_SECURITY_MOBILE_STATUS = "securityMobileStatus";
	
	//扩展
	public static final String TK_RESULT_KEY_ACCTYPE				= "accountType";		// 账号类型
	/**
	 * The string nickname is all lower case, while the list key is nickNameList, so the two keys
	 * never collide.
	 */
	public static final String TK_RESULT_KEY_NICKNAME				= "nickname";			// 昵称

	public static final String TK_RESULT_KEY_COMMON_EXTEND			= "extendMsg";			//通用扩展
	
	public static final String TK_RESULT_KEY_QMN_ISFREE				= "isFree";				//QQSG会员是否是免费昵称
	public static final String TK_RESULT_KEY_QMN_RESTTIMES			= "restModifyTimes";	//QQSG会员剩余多少次修改昵称机会
	public static final String TK_RESULT_KEY_QMN_LEVELID			= "levelId";			//QQSG会员黄钻等级
	public static final String TK_RESULT_KEY_QMN_PAYMONEY			= "payMoney";			//QQSG会员再次修改昵称需要的【玩豆】，如果返回为0则表示是免费昵称
	
	public static final String TK_RESULT_KEY_CHANGE_BIND_REMAIN_TIME		= "changeBindRemainTime";			//更换绑定手机的剩余时间.

	//修改昵称类型
	public static final int TK_MODNICK_TYPE_DEFAULT				= 1;	//默认
	/**
	 * The modify-nickname types 1 to 3 are plain ints that overlap the generic result codes 1 to
	 * 3; only the context of a call keeps them apart.
	 */
	public static final int TK_MODNICK_TYPE_COMMEND			= 2;	// 推荐昵称
	public static final int TK_MODNICK_TYPE_EMEND				= 3;
	
	//检查昵称是否合法返回错误码
	public static final int TK_RESULT_EMEND_NICK_ILLEGAL		= 10001;	// 昵称不合法，属SQL保留字
	/**
	 * The nickname-check codes are the five-digit values 10001 to 10004, with
	 * TK_RESULT_ADVISE_NICK_FREQUENTLY at 10009 just below. A caller treating 10004 as a failure
	 * code should read its comment first.
	 */
	public static final int TK_RESULT_EMEND_NICK_TOO_LONG		= 10002;	// 昵称不合法，太长
	public static final int TK_RESULT_EMEND_NICK_FAILED			= 10003;	// 昵称不合法
	public static final int TK_RESULT_EMEND_NICK_VALID			= 10004;	// 请求发送成功(不是昵称合法)
	
	//提醒用户修改昵称
	public static final int TK_RESULT_ADVISE_NICK_FREQUENTLY	= 10009;
	
	
	//更换绑定手机号码操作流程
	//1普通查询,2绑定手机保护开启,绑定手机,判断密码,3绑定手机保护开启,绑定手机,判断密码,判断用户是否使用绑定的手机号作为登录名
	public static final int TK_RESULT_CHANGE_BINDMOBILE_DEFAULT_ERROR				= 9041;//默认错误
	/**
	 * The change-bind codes fill 9041 to 9053 with no gaps, default error first. The flow numbers
	 * 1 to 3 in the comment above do not map onto these codes by addition.
	 */
	public static final int TK_RESULT_CHANGE_BINDMOBILE_SMS_INVALID					= 9042;//短信验证码无效
	public static final int TK_RESULT_CHANGE_BINDMOBILE_IS_OTHER_LOGINNAME			= 9043;//使用已绑定手机号作为登录名
	public static final int TK_RESULT_CHANGE_BINDMOBILE_HAVEPWDBUTSETPWD			= 9044;//已有密码,要求设置密码
	public static final int TK_RESULT_CHANGE_BINDMOBILE_NOPWDBUTNOSETPWD			= 9045;//无密码,要求无密码
	public static final int TK_RESULT_CHANGE_BINDMOBILE_DEVICE_NOTSAFE				= 9046;//设备不安全
	public static final int TK_RESULT_CHANGE_BINDMOBILE_NO_BINDPHONE				= 9047;//无安全手机绑定记录
	public static final int TK_RESULT_CHANGE_BINDMOBILE_TIME_INTERVAL_SHORT			= 9048;//更换间隔过短
	public static final int TK_RESULT_CHANGE_BINDMOBILE_CHANGESAMEMOBILE			= 9049;//更换的手机号与旧手机号一致
	public static final int TK_RESULT_CHANGE_BINDMOBILE_OTHER_OCCUPY				= 9050;//要求换绑的手机号已经是其他邦定的手机号
	public static final int TK_RESULT_CHANGE_BINDMOBILE_PHONENUM_ERROR				= 9051;//更换的手机号非法
	public static final int TK_RESULT_CHANGE_BINDMOBILE_SMS_ERROR					= 9052;//短信验证码错误
	public static final int TK_RESULT_CHANGE_BINDMOBILE_PWD_ISEMPTY					= 9053;//密码为空
	
	
	//查询手机号码回传码
	public static final int TK_RESULT_QUERY_MOBILE_NUM_ERROR	= 9011;	//手机号码非法
	/**
	 * Entity checks 9001 to 9005, mobile queries 9011 to 9016 and the password-not-set code 9017,
	 * declared further up, all lie in one band. A range test from 9001 to 9017 would therefore
	 * span three groups.
	 */
	public static final int TK_RESULT_QUERY_MOBILE_OCCUPY_DEFAULT	= 9012;	//默认错误
	public static final int TK_RESULT_QUERY_MOBILE_NOEXIST		= 9013;	//无手机记录
	public static final int TK_RESULT_QUERY_MOBILE_OWNUSE		= 9014;	//当前手机号为用户自用手机号
	public static final int TK_RESULT_QUERY_MOBILE_OTHERUSE		= 9015;	//当前手机号为专用手机号
	public static final int TK_RESULT_QUERY_MOBILE_BOTHUSE		= 9016;	//当前手机号为共用手机号
	
	//查询实体账号回传码
	public static final int TK_RESULT_QUERY_ENTITY_LOGIN_EXIST = 9001;	//实体账户验证:玩家账号已存在
	public static final int TK_RESULT_QUERY_ENTITY_LOGIN_ILLEGAL = 9002;	//实体账户验证:玩家账号非法
	public static final int TK_RESULT_QUERY_ENTITY_NICK_EXIST = 9003;	//实体账户验证:昵称已存在
	public static final int TK_RESULT_QUERY_ENTITY_NICK_ILLEGAL = 9004;	//实体账户验证:昵称非法
	public static final int TK_RESULT_QUERY_ENTITY_ACCOUNT_NOT_UNREG = 9005;	//实体账户验证:二维码已被使用
	
	//实体账号开关
	//1:其他,2:该手机号没有注册,3:未绑定安全手机,4:安全手机已经是玩家的登录名,
	//5:安全手机已经绑定其他账号,6:已经绑定相同的玩家登录名,7:绑定有密码但是生成随机密码,8:绑定手机没有密码但是要求修改密码,9:密码不能为空
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_NOREG = 9061;//未注册
	/**
	 * The list above runs 1 to 9 while the codes run 9061 to 9067, so 9061 is item 2, 9062 is item
	 * 3 and 9067 is item 9. Read each name rather than adding an offset.
	 */
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_NOBINDMOBILE = 9062;
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_BINDMOBILEOCCUPY = 9063;
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_AREADYLOGINNAME = 9064;
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_HAVEPWDBUTSETPWD = 9065;
	public static final int TK_RESULT_OPENMOBILE_LOGINNAME_NOPWDBUTNOSETPWD = 9066;
	public static final int TK_RESULT_OPENMOBILE_PWD_ISEMPTY = 9067;
	
	//绑定手机号
	//0,绑定成功,1其他错误,2短信验证码无效,3使用已绑定手机号作为登录名,4已有密码,要求设置密码,5无密码,要求无密码,6安全手机已经绑定(更换绑定手机号需要走另一个流程),7手机号已被占用,8手机号码格式有误,9短信验证码错误,10密码为空
	public static final int TK_RESULT_BINDMOBILE_SMS_INVALID		= 9081;//短信验证码无效
	/**
	 * The numbered list above does not map to codes by simple addition: item 2 is 9081, item 6 is
	 * 9086, item 7 is 9085, item 1 (other error) is 9089 and item 10 is 9090.
	 */
	public static final int TK_RESULT_BINDMOBILE_IS_OTHER_LOGINNAME	= 9082;//使用已绑定手机号作为登录名
	public static final int TK_RESULT_BINDMOBILE_HAVEPWDBUTSETPWD	= 9083;//已有密码,要求设置密码
	public static final int TK_RESULT_BINDMOBILE_NOPWDBUTNOSETPWD	= 9084;//无密码,要求无密码
	public static final int TK_RESULT_BINDMOBILE_HAS_BIND			= 9086;//安全手机已经绑定(更换绑定手机号需要走另一个流程)
	/**
	 * 9085 is declared after 9086, so value order and line order differ here.
	 */
	public static final int TK_RESULT_BINDMOBILE_OTHER_OCCUPY		= 9085;//手机号已被占用
	public static final int TK_RESULT_BINDMOBILE_PHONENUM_ERROR		= 9087;//手机号码格式有误
	public static final int TK_RESULT_BINDMOBILE_SMS_ERROR			= 9088;//短信验证码错误
	public static final int TK_RESULT_BINDMOBILE_DEFAULT_ERROR		= 9089;//默认错误
	public static final int TK_RESULT_BINDMOBILE_PWD_ISEMPTY		= 9090;//密码为空
	
	//非电子签约手机订购相关信息
	/*************************************************************************************************************/
	//订单成功返回字段.
	public static final String TK_RESULT_KEY_FINANCE_GOLD                       = "gold";
	/**
	 * The constant is named AUTUMNCART but its string is autumnCard, so a lookup must use the
	 * string exactly as held here.
	 */
	public static final String TK_RESULT_KEY_FINANCE_CERT                       = "cert";
	public static final String TK_RESULT_KEY_FINANCE_AUTUMNCART                 = "autumnCard";
	public static final String TK_RESULT_KEY_FINANCE_SCORE                      = "score";
	public static final String TK_RESULT_KEY_FINANCE_MASTERSCORE                = "masterScore";
	

	/*************************************************************************************************************/
	
	/*************************************************************************************************************/
	public static final int TK_RESULT_MSG_PARAM_ERROR                           = 20001;//参数错误
	
	/*************************************************************************************************************/
	
	
	
	/* 支付相关结果码 */
	/* 下订单结果错误码 */
	public static final int TK_RESULT_PAY_ORDER_JJ_ORDER_FAIL                   = 19001;//下单失败
	/**
	 * Pay-order codes run 19001 to 19010 with no gaps. They sit between the 10xxx nickname codes
	 * and the 20001 message parameter code.
	 */
	public static final int TK_RESULT_PAY_ORDER_IS_PROCESSING                   = 19002;//正在处理订单
	public static final int TK_RESULT_PAY_ORDER_REPEATED_REQUEST                = 19003;//重复下单
	public static final int TK_RESULT_PAY_ORDER_CANCELED_BY_USER                = 19004;//用户取消订单
	public static final int TK_RESULT_PAY_ORDER_UNKNOWN_RESULT                  = 19005;//订单状态不明
	public static final int TK_RESULT_PAY_ORDER_OTHER_FAIL                      = 19006;//其它原因订单失败
	public static final int TK_RESULT_PAY_ORDER_ALREADY_PAY_SUCCESS             = 19007;//已经支付成功
	public static final int TK_RESULT_PAY_ORDER_UNBIND_PHONE_NUMBER             = 19008;//玩豆账号未绑定电话
	public static final int TK_RESULT_PAY_ORDER_NOT_ENOUGH_VIRTUAL_MONEY        = 19009;//玩豆余额不足
	public static final int TK_RESULT_PAY_ORDER_SMS_CODE_VERIFY_FAILED          = 19010;//短信验证码验证失败
	
	/* 以下是支付返回结果字段 */
	public static final String TK_RESULT_KEY_PAY_BANK_TYPE                      = "bank_type";
	/**
	 * Unlike the camelCase keys above, the pay keys are snake_case, such as err_code and
	 * mch_trade_no, and must be matched exactly.
	 */
	public static final String TK_RESULT_KEY_PAY_ERROR_CODE                     = "err_code";
	public static final String TK_RESULT_KEY_PAY_MCH_ID                         = "mch_id";
	public static final String TK_RESULT_KEY_PAY_MCH_TRADE_NO                   = "mch_trade_no";
	public static final String TK_RESULT_KEY_PAY_MONEY_TYPE                     = "money_type";
	public static final String TK_RESULT_KEY_PAY_PAYMENT_CONFIG                 = "payment_config";
	public static final String TK_RESULT_KEY_PAY_PAYMENT_METHOD                 = "payment_method";
	/**
	 * These three hold the lowercase strings alipay, wxpay and jjpay. Being exact strings, a value
	 * that differs only in case would not equal them.
	 */
	public static final String TK_RESULT_KEY_PAY_PAYMENT_METHOD_ALI             = "alipay";
	public static final String TK_RESULT_KEY_PAY_PAYMENT_METHOD_WX              = "wxpay";
	public static final String TK_RESULT_KEY_PAY_PAYMENT_METHOD_JJ              = "jjpay";
	public static final String TK_RESULT_KEY_PAY_TRANSACTION_ID                 = "transaction_id";

	//有关短信ACCID返回值KEY.
	public static final String TK_MSG_KEY_MSGID						= "receiptID";//短信ID
	/**
	 * The message keys are camelCase like most others here, but receiptID ends in upper-case ID,
	 * unlike userId above.
	 */
	public static final String TK_MSG_KEY_ISREAD					= "isRead";//已读状态
	public static final String TK_MSG_KEY_ISRECEIVE					= "isReceive";
	public static final String TK_MSG_KEY_READTIME					= "readTime";
	public static final String TK_MSG_KEY_OPERATIONTYPE				= "operationType";//看消息操作类型
	public static final String TK_MSG_KEY_MSGTYPE					= "msgType";//短信类型.
	
	/**
	 * The operation types 1 to 3 are plain ints that reuse small numbers found elsewhere in this
	 * class; TK_MSG_OPETYPE_MSG and TK_RESULT_FAILED are both 1.
	 */
	public static final int TK_MSG_OPETYPE_MSG						= 1;//看消息
	public static final int TK_MSG_OPETYPE_LINK						= 2;//打开连接
	public static final int TK_MSG_OPETYPE_ACTION					= 3;//触发动作
}
