/*
 * Implements the SDK's ITKAPICallback with an empty body for every override, so each result
 * delivered to an instance is dropped without any state change or further call. The callbacks
 * cover registration, login, account and nickname checks, password and mobile changes, SSO tokens
 * and tickets, goods and payment queries, and growth, finance and wares info. Each callback
 * carries a retCode, and most also carry a retPara string, which is received but never read.
 */
package org.cocos2dx.cpp;

import cn.jj.jjgamesdk.ITKAPICallback;

public class ITKAPICallbackImpl implements ITKAPICallback {
    @Override
    public void onRegFinished(int retCode, String retPara) {

    }

    @Override
    public void onUnRegLoginFinished(int retCode, String retPara) {

    }

    /**
     * Login outcomes arrive here but cause no reaction.
     */
    @Override
    public void onLoginFinished(int retCode, String retPara) {

    }

    @Override
    public void onQueryPhoneNumFinished(int retCode, String retPara) {

    }

    @Override
    public void onAuthUserFinished(int retCode, String retPara) {

    }

    @Override
    public void onUnRegUpgradeFinished(int retCode) {

    }

    @Override
    public void onGetSmsCodeFinished(int retCode) {

    }

    @Override
    public void onResetPasswordFinished(int retCode) {

    }

    @Override
    public void onModifyPasswordFinished(int retCode) {

    }

    @Override
    public void onBindMobileFinished(int retCode) {

    }

    /**
     * SSO token results, like the ticket results in onQuerySSOTicketFinished, are not kept, so
     * this object cannot supply them later.
     */
    @Override
    public void onGetSSOReqTokenFinished(int retCode, String retPara) {

    }

    @Override
    public void onQueryNickNameExistFinished(int retCode) {

    }

    @Override
    public void onQueryAccountIsUnregFinished(int retCode) {

    }

    @Override
    public void onCommendNickNameFinished(int retCode, String retPara) {

    }

    @Override
    public void onEmendNickNameFinished(int retCode, String retPara) {

    }

    @Override
    public void onModifyNickCheckFinished(int retCode, String retPara) {

    }

    @Override
    public void onModifyNickNameFinished(int retCode) {

    }

    @Override
    public void onQuerySSOTicketFinished(int retCode, String retPara) {

    }

    @Override
    public void onIsPhoneNumberOccupied(int retCode, String retPara) {

    }

    @Override
    public void onIsPasswordExist(int retCode) {

    }

    @Override
    public void onGetGoodsListFinished(int retCode, String retPara) {

    }

    @Override
    public void onQueryGoodsDetailFinished(int retCode, String retPara) {

    }

    @Override
    public void onSelectPayMethodFinished(int retCode, String retPara) {

    }

    /**
     * Payment results are dropped as well. The class has no fields, so an instance carries no
     * state between calls.
     */
    @Override
    public void onPayOrderFinished(int retCode, String retPara) {

    }

    @Override
    public void onGetGrowInfoFinished(int retCode, String retPara) {

    }

    @Override
    public void onGetFinanceInfoFinished(int retCode, String retPara) {

    }

    @Override
    public void onGetWaresInfoFinished(int retCode, String retPara) {

    }
}
