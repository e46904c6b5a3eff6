/*
 * Holds one key string and turns hex-encoded AES ciphertext into text. The key is read from
 * manifest meta-data when init runs and can be replaced through setKey. getInstance fills it from
 * CricketUtils.lastValue while it is still null. decrypt pads or trims the key to a multiple of 16
 * characters, parses the hex into bytes and runs the AES cipher, returning an empty string on any
 * failure.
 */
package watch.live.cricketscores.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    private static CryptoHelper instance;
    private static String key;
    private Context context;

    private CryptoHelper(Context context) {
        this.context = context;
        loadKeyFromMetadata(context);

    }

    /**
     * Only the first call builds the instance; getInstance returns null before it.
     */
    static void init(Context context) {
        if (instance == null) {
            instance = new CryptoHelper(context);
        }
    }

    public void setKey(String key) {
        CryptoHelper.key = key;
    }

    public String getKey() {
        return key;
    }

    private String decryptWithKey(final String key, final String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] dec = decryptAes(padKey(key).getBytes(), hexToBytes(encrypted));
        return new String(dec);
    }

    // Brings the key length to a multiple of 16, padding short keys with package name characters
    private String padKey(String key) {

        // Example: a 10-character key gets the first 6 characters of the package name, giving 16.
        // A 20-character key has 4 characters removed, giving 16. A 16- or 32-character key is
        // returned as is.
        int strLen = key.length();
        int modby = strLen % 16;
        int finalPaddingRequired = 16 - modby;
        StringBuilder sb = new StringBuilder(key);
        if (modby == 0) {
            return key;
        } else if (strLen < 16) {
            for (int i = 0; i < finalPaddingRequired; i++) {
                char letter = context.getPackageName().charAt(i);
                sb.append(letter);
            }
            key = sb.toString();
        } else {
            for (int i = 0; i < modby; i++) {
                sb.deleteCharAt(i);
            }
            key = sb.toString();
        }
        return key;
    }

    /**
     * Every meta-data entry whose name contains "_id" sets the key to the part of its value before
     * the first "-"; if several match, the one visited last wins. A missing package is only
     * printed and leaves the key as it was.
     */
    public void loadKeyFromMetadata(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Set<String> preKeys = applicationInfo.metaData.keySet();
            for (String key : preKeys) {
                Object obj = applicationInfo.metaData.get(key);
                if (key.contains("_id")) {
                    this.setKey(obj.toString().split("-")[0]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private byte[] decryptAes(final byte[] key, final byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Each pair of hex digits becomes one byte, so "7F" gives 127 and "FF" gives -1 after
     * byteValue; a trailing odd digit is ignored.
     */
    private static byte[] hexToBytes(String str) {
        byte[] hexBytes = new byte[str.length() / 2];
        for (int i = 0; i < hexBytes.length; i++) {
            hexBytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return hexBytes;
    }

    // Falls back to the upper-cased value from CricketUtils when no key is set yet
    public static CryptoHelper getInstance() {
        String pref = CricketUtils.lastValue;
        if (pref != null) {
            // An existing key is kept; the fallback applies only while key is null.
            key = key == null ? pref.toUpperCase() : key;
        }
        return instance;
    }

    /**
     * Any exception, such as one from a wrong key or bad padding, is printed, and an empty string
     * is returned instead.
     */
    public String decrypt(String encrypted) {
        String decrypted = "";
        try {
            decrypted = decryptWithKey(key, encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
}
