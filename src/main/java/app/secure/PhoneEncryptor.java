package app.secure;

import android.text.TextUtils;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.phone.PhoneManager;

/**
 * Builds the token by which a carrier's web page learns the user's phone number: the detected
 * number, AES-encrypted (hex) with the phone encryption key.
 */
public class PhoneEncryptor {
    public static final String PHONE_ENCRYPTION_KEY = "YOUR_PHONE_ENCRYPTION_KEY";

    /**
     * @return the token, or null while no phone number is known
     */
    public static String encryptPhone(BaseApplication application) {
        String phone = application.get(PhoneManager.class).getDetectedPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return AesCrypto.encryptHex(phone, PHONE_ENCRYPTION_KEY);
    }
}
