/*
 * Single-instance facade over AccountManager: every public method forwards straight to the manager
 * created from the Context given to the first createInstance call. It holds no other state, so all
 * behaviour, including which listener receives results, is decided by the manager. A callback is
 * registered through setTKAPICallback. Several overloads exist to reorder or fill in arguments
 * before forwarding.
 */
package cn.jj.jjgamesdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class TKAPI
{
  /**
   * Shared across all createInstance calls once set.
   */
  private static TKAPI instance = null;
  private AccountManager accountManager = null;

  private TKAPI(Context context)
  {
    // Fetched once here and used by every method below.
    this.accountManager = AccountManager.getInstance(context);
  }

  public static TKAPI createInstance(Context context)
  {
    // Only the first call's context is used; later calls return the existing object and ignore
    // their context argument.
    if (instance == null)
      instance = new TKAPI(context);
    return instance;
  }

  public void authUser(String ssoParam)
  {
    // This entry point always passes 0 as the second argument.
    this.accountManager.authUser(ssoParam, 0);
  }

  public void autoLogin()
  {
    this.accountManager.autoLogin();
  }

  public void bindPhoneNumber(int userId, String phoneNumber, String mobileCode, String password)
  {
    this.accountManager.bindPhoneNumber(phoneNumber, mobileCode, password);
  }

  public boolean clearRecentLoginNames()
  {
    return this.accountManager.clearRecentLoginNames();
  }

  public void commendNickName()
  {
    this.accountManager.commendNickName();
  }

  public void emendNickName(String name)
  {
    this.accountManager.emendNickName(name);
  }

  public void getGoodsList()
  {
    this.accountManager.getGoodsList();
  }

  public ArrayList<String> getRecentLoginNames()
  {
    return this.accountManager.getRecentLoginNames();
  }

  public void getSMSCode(String phoneNumber, int purpose)
  {
    this.accountManager.getSMSCode(phoneNumber, purpose);
  }

  public void getSMSCodeForLogin(String phoneNumber)
  {
    this.accountManager.getSMSCodeForLogin(phoneNumber);
  }

  public void getSSORequestToken(String param)
  {
    this.accountManager.getSSORequestToken(param);
  }

  public void getUserFinanceInfo()
  {
    // Finance, wares and grow queries all go through queryUserInfo with first argument 0, 2 or 4;
    // finance supplies an empty id array and account 0.
    this.accountManager.queryUserInfo(0, 0, new int[0]);
  }

  /**
   * With no numbers given, varargs makes growIds an empty array, not null.
   */
  public void getUserGrowInfo(int accountId, int... growIds)
  {
    // Only the grow query forwards a caller-chosen account id; the other two pass 0.
    this.accountManager.queryUserInfo(4, accountId, growIds);
  }

  public String getUserInfo()
  {
    return this.accountManager.getUserInfo();
  }

  public void getUserWaresInfo(int... wareIds)
  {
    // The varargs array is forwarded as is, so a call with no ids sends an empty array.
    this.accountManager.queryUserInfo(2, 0, wareIds);
  }

  public int init(int appId, int channelId)
  {
    return this.accountManager.init(appId, channelId);
  }

  public boolean isCurrentLogined()
  {
    return this.accountManager.isCurrentLogined();
  }

  public void isPasswordExist()
  {
    this.accountManager.isPasswordExist();
  }

  public void isPhoneNumberOccupied(String phoneNum, boolean needNotifySDK)
  {
    // The needNotifySDK flag is passed through unchanged.
    this.accountManager.isPhoneNumberOccupied(phoneNum, needNotifySDK);
  }

  public boolean isWXAppInstalled()
  {
    return this.accountManager.isWXAppInstalled();
  }

  public void loginWithHistoryUser(String loginName)
  {
    this.accountManager.loginWithHistoryUser(loginName);
  }

  @Deprecated
  public void loginWithLastLoginName()
  {
    // Still forwards normally despite the deprecation marker.
    this.accountManager.loginWithLastLoginName();
  }

  public void loginWithLoginName(String loginName, String password)
  {
    // Supplies null for mobile, so it matches calling the three-argument overload with no mobile
    // number.
    this.accountManager.loginWithLoginName(loginName, password, null);
  }

  public void loginWithLoginName(String loginName, String password, String mobile)
  {
    this.accountManager.loginWithLoginName(loginName,password,mobile);
  }

  public void loginWithMobileCode(String phoneNumber, String mobileCode)
  {
    this.accountManager.loginWithMobileCode(phoneNumber, mobileCode);
  }

  public void loginWithQQ(String token, int partnerType)
  {
    this.accountManager.loginWithQQ(token, partnerType);
  }

  public void loginWithUnRegister()
  {
    this.accountManager.loginWithUnRegister();
  }

  public void loginWithWX(String code, int partnerType)
  {
    this.accountManager.loginWithWX(code, partnerType);
  }

  public void modifyNickName(String name, int appId, int channelId)
  {
    this.accountManager.modifyNickName(name, appId, channelId);
  }

  public void modifyNickNameCheck()
  {
    this.accountManager.modifyNickNameCheck();
  }

  public void modifyPassword(String oldPassword, String newPassword)
  {
    this.accountManager.modifyPassword(oldPassword, newPassword);
  }

  public boolean openTestMode(String host)
  {
    return this.accountManager.openTestMode(host);
  }

  public void payOrder(String payParam, Activity activity)
  {
    this.accountManager.payOrder(payParam, activity);
  }

  public void queryBindPhoneNumber(int loginState)
  {
    // The int and String overloads map onto the manager's matching overloads.
    this.accountManager.queryBindPhoneNumber(loginState);
  }

  public void queryBindPhoneNumber(String loginName)
  {
    this.accountManager.queryBindPhoneNumber(loginName);
  }

  public void queryCurrentAccountIsUnRegister(int userId)
  {
    // The id is sent as its decimal text, e.g. 1024 becomes "1024".
    this.accountManager.queryCurrentAccountIsUnRegister(String.valueOf(userId));
  }

  public void queryGoodsDetails(String goodsParam)
  {
    this.accountManager.queryGoodsDetails(goodsParam);
  }

  public void queryNickNameExist(String nickName)
  {
    this.accountManager.queryNickNameExist(nickName);
  }

  public void querySSOTicket(int userId)
  {
    this.accountManager.querySSOTicket();
  }

  public void registerWithPhoneNumber(String phoneNumber, String mobileCode, String password)
  {
    this.accountManager.registerWithPhoneNumber(phoneNumber, mobileCode, password);
  }

  public void registerWithPhoneNumber(String phoneNumber,String nickName, String password, String mobileCode)
  {
    // Arguments are reordered: this overload receives nickName second and mobileCode fourth, but
    // the manager gets phone, mobileCode, nickName, password, so ("138…", "Ann", "pw", "1234")
    // arrives as ("138…", "1234", "Ann", "pw").
    this.accountManager.registerWithPhoneNumber( phoneNumber,mobileCode, nickName, password);
  }

  public boolean removeUserFromRecentList(String userName)
  {
    return this.accountManager.removeUserFromRecentList(userName);
  }

  public void resetPassword(String phoneNumber, String mobileCode, String newPassword)
  {
    this.accountManager.resetPassword(phoneNumber, mobileCode, newPassword);
  }

  public void selectPayMethod(String goodsParam, Activity activity)
  {
    this.accountManager.selectPayMethod(goodsParam, activity);
  }

  public void setTKAPICallback(ITKAPICallback callback)
  {
    // TKAPI keeps no reference to the listener; the manager holds it.
    this.accountManager.setTKAPICallback(callback);
  }

  public void upgradeUnRegister(String loginName, int loginType, String mobileCode, String password)
  {
    // In this overload mobileCode precedes password; the five-argument one below takes password
    // first, and each is forwarded in the order received.
    this.accountManager.upgradeUnRegister(loginName, loginType, mobileCode, password);
  }

  public void upgradeUnRegister(String loginName, int loginType, String password, String mobileCode,String nickName)
  {
    this.accountManager.upgradeUnRegister( loginName, loginType, password, mobileCode, nickName);
  }

}
