/*
 * Holds two fixed public keys for RsaUtils and decrypts text with whichever key RsaUtils currently
 * holds. The constructor installs the first key, and selectKey switches between the two.
 * setPublicKey is a static call, so the choice applies to RsaUtils as a whole rather than to this
 * object, and the most recent call from anywhere decides which key a decrypt uses.
 */
package cn.jj.combplatlib.client;

import cn.jj.common.util.RsaUtils;
import cn.jj.common.util.StringUtils;

class RsaCipher {
    final CombClient client;
    private StringBuilder publicKeyA;
    private StringBuilder publicKeyB;
    private String currentKey;
    private String alternateKey;

    RsaCipher(CombClient client) {
        this.client = client;
        this.publicKeyA = new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb8beDYXKPlUWvAM6cIxLbCfPGqTzBV8Bh1K2V1RFaeeQ63ahzCWddXHFTG6F8eXQSU8tZnPmCTvl2ERcv+Un2w65ARAF+AuTuj3l6XCSfUP17Bxm+4Gtog8hb8eDjJgiaCBZFsXs6xJgpLu9igK3gjjAtnsmeTHendnkbUhnblQIDAQAB");
        this.publicKeyB = new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FrNlHl1rzd+99CaPLA6R90q84wVDGqMDjQqPxe8NAbaQcsdwfIEx88F8zaw17lYvUWvxAvnI4gdXoIlFlYd8Je5tmrYJnvDIn0DG+PuFc8uTxUrUksntYnYwYkApsXKgtlQHqnBUqtmTw7l+2gJcskH9ZjazcCuWJ70GnfEjOQIDAQAB");
        this.currentKey = this.publicKeyA.toString();
        this.alternateKey = this.publicKeyB.toString();
        RsaUtils.setPublicKey(this.currentKey);
    }

    /**
     * Null or empty text returns null without calling RsaUtils.
     */
    public String decrypt(String txt) {
        if (StringUtils.isEmpty(txt)) {
            return null;
        } else {
            return RsaUtils.decrypt(txt);
        }
    }

    /**
     * exchg true selects the second key; false returns to the first.
     */
    public void selectKey(boolean exchg) {
        if (exchg)
            RsaUtils.setPublicKey(this.alternateKey);
        else
            RsaUtils.setPublicKey(this.currentKey);
    }
}
