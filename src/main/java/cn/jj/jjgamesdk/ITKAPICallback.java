package cn.jj.jjgamesdk;

/**
 * Every callback gets an int result code first; the ones that also take a String get a text
 * payload with it. Register an implementation through TKAPI.setTKAPICallback.
 */
public abstract interface ITKAPICallback
{
  public abstract void onAuthUserFinished(int paramInt, String paramString);

  public abstract void onBindMobileFinished(int paramInt);

  public abstract void onCommendNickNameFinished(int paramInt, String paramString);

  public abstract void onEmendNickNameFinished(int paramInt, String paramString);

  public abstract void onGetFinanceInfoFinished(int paramInt, String paramString);

  public abstract void onGetGoodsListFinished(int paramInt, String paramString);

  public abstract void onGetGrowInfoFinished(int paramInt, String paramString);

  public abstract void onGetSSOReqTokenFinished(int paramInt, String paramString);

  public abstract void onGetSmsCodeFinished(int paramInt);

  public abstract void onGetWaresInfoFinished(int paramInt, String paramString);

  /**
   * Unlike most methods here, this one and onIsPhoneNumberOccupied have no Finished suffix. Keep
   * the names as they are so existing implementations still override them.
   */
  public abstract void onIsPasswordExist(int paramInt);

  public abstract void onIsPhoneNumberOccupied(int paramInt, String paramString);

  public abstract void onLoginFinished(int paramInt, String paramString);

  public abstract void onModifyNickCheckFinished(int paramInt, String paramString);

  public abstract void onModifyNickNameFinished(int paramInt);

  public abstract void onModifyPasswordFinished(int paramInt);

  public abstract void onPayOrderFinished(int paramInt, String paramString);

  public abstract void onQueryAccountIsUnregFinished(int paramInt);

  public abstract void onQueryGoodsDetailFinished(int paramInt, String paramString);

  public abstract void onQueryNickNameExistFinished(int paramInt);

  public abstract void onQueryPhoneNumFinished(int paramInt, String paramString);

  public abstract void onQuerySSOTicketFinished(int paramInt, String paramString);

  public abstract void onRegFinished(int paramInt, String paramString);

  public abstract void onResetPasswordFinished(int paramInt);

  public abstract void onSelectPayMethodFinished(int paramInt, String paramString);

  public abstract void onUnRegLoginFinished(int paramInt, String paramString);

  public abstract void onUnRegUpgradeFinished(int paramInt);
}
