/*
 * Derives two byte keys from a slice of a digest: one from a fixed salt alone, the other from the
 * device ID followed by that salt. It uses them with CryptoUtil to encrypt and decrypt strings.
 * encrypt and decrypt use only the salt key, so initEncryptKey must run first.
 * decryptWithDeviceKey uses only the device key set by initDeviceKey.
 */
package cn.jj.jjgamesdk;

import android.content.Context;

import cn.jj.common.util.CryptoUtil;
import cn.jj.common.util.DeviceUtils;
import cn.jj.common.util.DigestUtil;
import cn.jj.common.util.StringUtils;

class SecretUtil {
    private static byte[] encryptKey = null;
    private static byte[] deviceKey = null;
    private static String keySalt = "KEY_SALT_PLACEHOLDER";

    public static String initEncryptKey(Context context) {
        String keySource = keySalt;
        // The key is a 16-character slice of the digest
        encryptKey = DigestUtil.digest(keySource).substring(10, 26).getBytes();
        return keySource;
    }

    public static String encrypt(String clearText) {
        return StringUtils.isEmpty(clearText) ? "" : CryptoUtil.encrypt(encryptKey, clearText);
    }

    public static String initDeviceKey(Context context) {
        StringBuilder keySource = new StringBuilder();
        keySource.append(DeviceUtils.getDeviceId(context));
        keySource.append(keySalt);
        String ks = keySource.toString();
        deviceKey = DigestUtil.digest(ks).substring(10, 26).getBytes();
        return ks;
    }

    public static String decrypt(String encrypted) {
        return StringUtils.isEmpty(encrypted) ? "" : CryptoUtil.decrypt(encryptKey, encrypted);
    }

    public static String decryptWithDeviceKey(String encrypted) {
        // Empty input, or a device key that initDeviceKey has not yet set, returns an empty string
        // without calling the cipher.
        if (StringUtils.isEmpty(encrypted) || deviceKey == null) {
            return "";
        }
        return CryptoUtil.decrypt(deviceKey, encrypted);
    }
}
