/*
 * Callback interface through which results of account, nickname, password, phone, SSO, goods and
 * payment requests are delivered. Each method receives an integer result code, and many also
 * receive a String result, while others such as onBindMobileFinished, onGetSmsCodeFinished and
 * onResetPasswordFinished carry the code alone. TKAPI.setTKAPICallback hands an implementation to
 * AccountManager.
 */
package cn.jj.jjgamesdk;

public interface ITKAPICallback
{
  void onAuthUserFinished(int retCode, String result);

  void onBindMobileFinished(int retCode);

  void onCommendNickNameFinished(int retCode, String result);

  void onEmendNickNameFinished(int retCode, String result);

  void onGetFinanceInfoFinished(int retCode, String result);

  void onGetGoodsListFinished(int retCode, String result);

  void onGetGrowInfoFinished(int retCode, String result);

  void onGetSSOReqTokenFinished(int retCode, String result);

  void onGetSmsCodeFinished(int retCode);

  void onGetWaresInfoFinished(int retCode, String result);

  /**
   * Named as a question rather than with the Finished suffix, yet shaped like the code-only
   * callbacks: the answer travels in retCode alone.
   */
  void onIsPasswordExist(int retCode);

  /**
   * Unlike onIsPasswordExist, this check also supplies a result string alongside the code.
   */
  void onIsPhoneNumberOccupied(int retCode, String result);

  void onLoginFinished(int retCode, String result);

  void onModifyNickCheckFinished(int retCode, String result);

  void onModifyNickNameFinished(int retCode);

  void onModifyPasswordFinished(int retCode);

  void onPayOrderFinished(int retCode, String result);

  void onQueryAccountIsUnregFinished(int retCode);

  void onQueryGoodsDetailFinished(int retCode, String result);

  void onQueryNickNameExistFinished(int retCode);

  void onQueryPhoneNumFinished(int retCode, String result);

  void onQuerySSOTicketFinished(int retCode, String result);

  void onRegFinished(int retCode, String result);

  void onResetPasswordFinished(int retCode);

  void onSelectPayMethodFinished(int retCode, String result);

  void onUnRegLoginFinished(int retCode, String result);

  void onUnRegUpgradeFinished(int retCode);
}
