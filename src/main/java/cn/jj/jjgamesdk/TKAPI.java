package cn.jj.jjgamesdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Every method forwards to one AccountManager and adds no logic of its own, so behaviour and
 * callbacks come from the manager.
 */
public class TKAPI
{
  private static TKAPI instance = null;
  private AccountManager tkamEntity = null;

  private TKAPI(Context paramContext)
  {
    this.tkamEntity = AccountManager.getInstance(paramContext);
  }

  public static TKAPI createInstance(Context paramContext)
  {
    // Only the first call's context builds the manager. Later calls return the same instance and
    // ignore their argument.
    if (instance == null)
      instance = new TKAPI(paramContext);
    return instance;
  }

  public void authUser(String paramString)
  {
    this.tkamEntity.authUser(paramString, 0);
  }

  public void autoLogin()
  {
    this.tkamEntity.autoLogin();
  }

  public void bindPhoneNumber(int type, String loginName, String mobile, String password)
  {
    this.tkamEntity.bindPhoneNumber(loginName, mobile, password);
  }

  public boolean clearRecentLoginNames()
  {
    return this.tkamEntity.clearRecentLoginNames();
  }

  public void commendNickName()
  {
    this.tkamEntity.commendNickName();
  }

  public void emendNickName(String name)
  {
    this.tkamEntity.emendNickName(name);
  }

  public void getGoodsList()
  {
    this.tkamEntity.getGoodsList();
  }

  public ArrayList<String> getRecentLoginNames()
  {
    return this.tkamEntity.getRecentLoginNames();
  }

  public void getSMSCode(String paramString, int paramInt)
  {
    this.tkamEntity.getSMSCode(paramString, paramInt);
  }

  public void getSMSCodeForLogin(String paramString)
  {
    this.tkamEntity.getSMSCodeForLogin(paramString);
  }

  public void getSSORequestToken(String paramString)
  {
    this.tkamEntity.getSSORequestToken(paramString);
  }

  public void getUserFinanceInfo()
  {
    // Passes an empty array rather than null, so the manager always gets an array.
    this.tkamEntity.queryUserInfo(0, 0, new int[0]);
  }

  /**
   * With no numbers given, varargs makes tNumList an empty array, not null.
   */
  public void getUserGrowInfo(int accountId, int... tNumList)
  {
    this.tkamEntity.queryUserInfo(4, accountId, tNumList);
  }

  public String getUserInfo()
  {
    return this.tkamEntity.getUserInfo();
  }

  /**
   * Calling this with no arguments sends an empty array, the same as getUserFinanceInfo but with
   * the first code 2 instead of 0.
   */
  public void getUserWaresInfo(int... paramVarArgs)
  {
    this.tkamEntity.queryUserInfo(2, 0, paramVarArgs);
  }

  public int init(int appId, int channelId)
  {
    return this.tkamEntity.init(appId, channelId);
  }

  public boolean isCurrentLogined()
  {
    return this.tkamEntity.isCurrentLogined();
  }

  public void isPasswordExist()
  {
    this.tkamEntity.isPasswordExist();
  }

  public void isPhoneNumberOccupied(String phoneNum, boolean needNotifySDK)
  {
    this.tkamEntity.isPhoneNumberOccupied(phoneNum, needNotifySDK);
  }

  public boolean isWXAppInstalled()
  {
    return this.tkamEntity.isWXAppInstalled();
  }

  public void loginWithHistoryUser(String loginName)
  {
    this.tkamEntity.loginWithHistoryUser(loginName);
  }

  @Deprecated
  public void loginWithLastLoginName()
  {
    this.tkamEntity.loginWithLastLoginName();
  }

  public void loginWithLoginName(String loginName, String password)
  {
    // This overload is the three-argument form with mobile set to null.
    this.tkamEntity.loginWithLoginName(loginName, password, null);
  }

  public void loginWithLoginName(String loginName, String password, String mobile)
  {
    this.tkamEntity.loginWithLoginName(loginName,password,mobile);
  }

  public void loginWithMobileCode(String loginName, String mobile)
  {
    this.tkamEntity.loginWithMobileCode(loginName, mobile);
  }

  public void loginWithQQ(String token, int accessToken)
  {
    this.tkamEntity.loginWithQQ(token, accessToken);
  }

  public void loginWithUnRegister()
  {
    this.tkamEntity.loginWithUnRegister();
  }

  public void loginWithWX(String loginName, int accessToken)
  {
    this.tkamEntity.loginWithWX(loginName, accessToken);
  }

  public void modifyNickName(String name, int appId, int channelId)
  {
    this.tkamEntity.modifyNickName(name, appId, channelId);
  }

  public void modifyNickNameCheck()
  {
    this.tkamEntity.modifyNickNameCheck();
  }

  public void modifyPassword(String paramString1, String paramString2)
  {
    this.tkamEntity.modifyPassword(paramString1, paramString2);
  }

  public boolean openTestMode(String paramString)
  {
    return this.tkamEntity.openTestMode(paramString);
  }

  public void payOrder(String jsonResult, Activity act)
  {
    this.tkamEntity.payOrder(jsonResult, act);
  }

  public void queryBindPhoneNumber(int loginState)
  {
    this.tkamEntity.queryBindPhoneNumber(loginState);
  }

  public void queryBindPhoneNumber(String phoneNum)
  {
    this.tkamEntity.queryBindPhoneNumber(phoneNum);
  }

  public void queryCurrentAccountIsUnRegister(int loginName)
  {
    // The int is sent as its decimal string, so 1234 becomes "1234".
    this.tkamEntity.queryCurrentAccountIsUnRegister(String.valueOf(loginName));
  }

  public void queryGoodsDetails(String phoneNum)
  {
    this.tkamEntity.queryGoodsDetails(phoneNum);
  }

  public void queryNickNameExist(String phoneNum)
  {
    this.tkamEntity.queryNickNameExist(phoneNum);
  }

  public void querySSOTicket(int from)
  {
    this.tkamEntity.querySSOTicket();
  }

  public void registerWithPhoneNumber(String paramString1, String paramString2, String paramString3)
  {
    // The three strings go to the manager in the same order they arrive.
    this.tkamEntity.registerWithPhoneNumber(paramString1, paramString2, paramString3);
  }

  public void registerWithPhoneNumber(String phoneNumber,String nickName, String password, String mobileCode)
  {
    // The manager takes mobileCode second, so the arguments are reordered to phoneNumber,
    // mobileCode, nickName, password. Matching the public order would swap the fields.
    this.tkamEntity.registerWithPhoneNumber( phoneNumber,mobileCode, nickName, password);
  }

  public boolean removeUserFromRecentList(String userName)
  {
    return this.tkamEntity.removeUserFromRecentList(userName);
  }

  public void resetPassword(String phoneNumber, String mobileCode, String newPassword)
  {
    this.tkamEntity.resetPassword(phoneNumber, mobileCode, newPassword);
  }

  public void selectPayMethod(String orderDetails, Activity parent)
  {
    this.tkamEntity.selectPayMethod(orderDetails, parent);
  }

  public void setTKAPICallback(ITKAPICallback paramITKAPICallback)
  {
    this.tkamEntity.setTKAPICallback(paramITKAPICallback);
  }

  public void upgradeUnRegister(String loginName, int loginType, String mobile, String password)
  {
    this.tkamEntity.upgradeUnRegister(loginName, loginType, mobile, password);
  }

  public void upgradeUnRegister(String loginName, int loginType, String password, String mobileCode,String nickName)
  {
    // Unlike the four-argument overload, this one passes password before mobileCode and adds
    // nickName last.
    this.tkamEntity.upgradeUnRegister( loginName, loginType, password, mobileCode, nickName);
  }

}
