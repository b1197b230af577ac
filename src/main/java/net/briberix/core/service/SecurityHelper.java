/*
 * Static helpers for user security data: they sort an X.509 certificate into integer status codes,
 * build a two-way map between those codes and their localized names, hash a string into a 16-digit
 * hexadecimal 64-bit table-driven CRC, and make a Base64 MD5 digest of a password. The codes
 * returned by getCertificateState are the same constants the map translates, so a caller can
 * compute a state and then look up its display text. The methods share no mutable state and each
 * call computes its result afresh. Localized names are fetched through getLocaleValue under the
 * "SecurityHelper." key prefix.
 */
package net.briberix.core.service;

import java.security.MessageDigest;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;

import net.briberix.core.logging.Logger;

public final class SecurityHelper {
    /**
     * Used to indicate that no check was executed at all.
     */
    public static final int CERTIFICATE_UNCHECKED = 0;

    /**
     * Certificate exists and is valid.
     */
    public static final int CERTIFICATE_VALID = 1;

    /**
     * No certificate was given.
     */
    public static final int CERTIFICATE_MISSING = 2;

    /**
     * Certificate exists but is not yet valid.
     */
    public static final int CERTIFICATE_NOT_YET_VALID = 3;

    /**
     * Certificate exists but has expired.
     */
    public static final int CERTIFICATE_EXPIRED = 7;

    /**
     * Certificate exists but can not be verified.
     */
    public static final int CERTIFICATE_INVALID = 11;

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private SecurityHelper() {
    }

    /**
     * A null certificate gives MISSING. If checkValidity passes against the current time the
     * result is VALID, and its two date exceptions give NOT_YET_VALID or EXPIRED. aUserName is
     * used only in log messages, and UNCHECKED is never returned here.
     */
    public static int getCertificateState(String aUserName, X509Certificate aCertificate) {
        int tReturn;

        try {
            if (aCertificate == null) {
                tReturn = SecurityHelper.CERTIFICATE_MISSING;
            } else {
                aCertificate.checkValidity();
                tReturn = SecurityHelper.CERTIFICATE_VALID;
            }
        } catch (CertificateNotYetValidException aException) {
            // Date failures are logged only when debug logging is enabled, and never at error
            // level.
            if (Logger.isDEBUG()) {
                Logger.DEBUG(new StringBuilder("Certificate of '").append(aUserName).append("' is not yet valid: ").toString(), aException, SecurityHelper.class);
            }

            tReturn = SecurityHelper.CERTIFICATE_NOT_YET_VALID;
        } catch (CertificateExpiredException aException) {
            if (Logger.isDEBUG()) {
                Logger.DEBUG(new StringBuilder("Certificate of '").append(aUserName).append("' has expired: ").toString(), aException, SecurityHelper.class);
            }

            tReturn = SecurityHelper.CERTIFICATE_EXPIRED;
        } catch (Exception aException) {
            // Unknown error: assume invalid certificate
            String tMessage = new StringBuilder("Can't get certificateStatus for '").append(aUserName).append("'.").toString();

            // Any other failure, including a runtime exception, is always logged at error level
            // and reported as INVALID.
            Logger.ERROR(tMessage, aException, SecurityHelper.class);
            tReturn = SecurityHelper.CERTIFICATE_INVALID;
        }
        return tReturn;
    }

    /*
     * Returns a HashMap mapping the localized status names to the status
     * codes and the status codes back to the localized names.
     *
     * The names are read from the LocaleBundle keys SecurityHelper.CertificateStatus.[VALUE]
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static HashMap<Comparable, Comparable> getCertificateStatusHashMap() {
        // Keys mix localized String names and Integer codes, so one map serves both directions and
        // the key's type picks the lookup. If two names localize to the same text, the later put
        // overwrites the earlier code.
        HashMap<Comparable, Comparable> tReturn = new HashMap<Comparable, Comparable>();

        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.Valid"), Integer.valueOf(SecurityHelper.CERTIFICATE_VALID));
        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.Invalid"), Integer.valueOf(SecurityHelper.CERTIFICATE_INVALID));
        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.Expired"), Integer.valueOf(SecurityHelper.CERTIFICATE_EXPIRED));
        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.Missing"), Integer.valueOf(SecurityHelper.CERTIFICATE_MISSING));
        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.Unchecked"), Integer.valueOf(SecurityHelper.CERTIFICATE_UNCHECKED));
        tReturn.put(SecurityHelper.getLocaleValue("CertificateStatus.NotYetValid"), Integer.valueOf(SecurityHelper.CERTIFICATE_NOT_YET_VALID));
        // These are the reverse entries, and each name is fetched again from the provider rather
        // than reused.
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_VALID), SecurityHelper.getLocaleValue("CertificateStatus.Valid"));
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_INVALID), SecurityHelper.getLocaleValue("CertificateStatus.Invalid"));
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_EXPIRED), SecurityHelper.getLocaleValue("CertificateStatus.Expired"));
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_MISSING), SecurityHelper.getLocaleValue("CertificateStatus.Missing"));
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_UNCHECKED), SecurityHelper.getLocaleValue("CertificateStatus.Unchecked"));
        tReturn.put(Integer.valueOf(SecurityHelper.CERTIFICATE_NOT_YET_VALID), SecurityHelper.getLocaleValue("CertificateStatus.NotYetValid"));

        return tReturn;
    }

    public static String getCRC64Digest(String aString) {
        long tPOLY64 = 0xD8000000L << 32;

        // Each of the 256 entries is its byte value shifted right eight times, with the polynomial
        // XORed in whenever the bit shifted out is 1. The table is rebuilt on every call.
        long[] tCRCTable = new long[256];
        for (int i = 0; i < 256; i++) {
            long tPart = i;
            for (int j = 0; j < 8; j++) {
                long value = tPart & 1L;
                tPart = value != 0L ? (tPart >>> 1) ^ tPOLY64 : tPart >>> 1;
            }
            tCRCTable[i] = tPart;
        }
        // The CRC starts at 0 with no final XOR, so an empty string yields "0000000000000000".
        long tCRC = 0L;
        // getBytes uses the platform default charset, so non-ASCII text can give different results
        // on different platforms.
        byte[] tBytes = aString.getBytes();
        for (int i = 0; i < tBytes.length; i++) {
            // Masking with 0xff keeps the table index within 0..255 even when a negative byte is
            // sign-extended in the XOR.
            tCRC = ((tCRC >>> 8) ^ tCRCTable[(int) ((tCRC ^ tBytes[i]) & 0xffL)]);
        }
        StringBuffer tBuffer = new StringBuffer();
        // This writes the hex of all but the low nibble, then the low nibble, and toHexString
        // drops leading zeros. For example, 0x1A gives "1" and "a", which pads to
        // "000000000000001a" and returns "000000000000001A".
        tBuffer.append(Long.toHexString(tCRC >>> 4));
        tBuffer.append(Long.toHexString(tCRC & 0xfL));

        // Prepend zeros
        for (int i = 16 - tBuffer.length(); i > 0; i--) {
            tBuffer.insert(0, '0');
        }

        return tBuffer.toString().toUpperCase();
    }

    /**
     * Prefixes the key with "SecurityHelper." and reads it from the bundle "LocaleBundle" through
     * the LocaleProvider instance.
     */
    private static String getLocaleValue(String aKey) {
        return LocaleProvider.getInstance().getString("LocaleBundle", new StringBuilder("SecurityHelper.").append(aKey).toString());
    }

    /**
     * Null or "" returns null without hashing. Any exception is logged and also returns null, so
     * callers must handle null. A successful result is the 16-byte digest in Base64, which is
     * always 24 characters ending in "==".
     */
    public static String encryptPasswordMD5(String aPassword) {
        if (aPassword != null && !"".equals(aPassword)) {
            try {
                byte[] tPasswordBytes = aPassword.getBytes();
                MessageDigest tDigest = MessageDigest.getInstance("MD5");
                byte[] tEncryptedPassword = tDigest.digest(tPasswordBytes);
                return new String(Base64.getEncoder().encodeToString(tEncryptedPassword));
            } catch (Exception aException) {
                Logger.ERROR("Can`t encrypt password.", aException, SecurityHelper.class);
                return null;
            }
        }

        return null;
    }

}
