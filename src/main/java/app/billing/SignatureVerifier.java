/*
 * Checks that signed purchase data carries a valid RSA signature for a Base64-encoded X.509 public
 * key. verifyPurchase rejects empty inputs, builds the key with parsePublicKey, and then calls
 * verifySignature. verifySignature decodes the signature and runs SHA1withRSA over the message
 * bytes.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {



    public static PublicKey parsePublicKey(String publicKeyString) throws IOException {

        try {
            byte[] decodedKey = Base64.decode(publicKeyString, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);

        } catch (InvalidKeySpecException e) {
            // Turns a malformed key into IOException, the only checked exception callers must
            // handle.
            String message = "Invalid key specification: " + e;
            throw new IOException(message);
        }
    }

    public static boolean verifySignature(PublicKey key, String message, String signature) {
        byte[] signatureByte;

        try {
            // Badly formed Base64 in the signature yields false instead of an exception.
            signatureByte = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }

        Signature signatureInstance;
        try {
            signatureInstance = Signature.getInstance("SHA1withRSA");
            signatureInstance.initVerify(key);
            // getBytes() uses the default charset, which is UTF-8 on Android.
            signatureInstance.update(message.getBytes());
            return signatureInstance.verify(signatureByte);

        } catch (NoSuchAlgorithmException e) {
            // Assume "SHA1withRSA" is available
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // invalid key or malformed signature
            return false;
        }

    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // TextUtils.isEmpty is true for both null and "", so a missing key, data or signature
        // gives false before the key is parsed.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64PublicKey)||TextUtils.isEmpty(signedData)) {
            return false;
        }
        PublicKey key = SignatureVerifier.parsePublicKey(base64PublicKey);
        return SignatureVerifier.verifySignature(key, signedData, signature);
    }
}
