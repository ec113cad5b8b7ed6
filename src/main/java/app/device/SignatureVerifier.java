/*
 * Caches the encoded signing certificate found in the installed package file in a static field,
 * and loads it on first need. decrypt decrypts the input with DeviceUtils.decryptAes and keyOne,
 * then passes that text with the certificate bytes to DeviceUtils.digest. Both hash methods return
 * Arrays.hashCode of certificate bytes as decimal text, one from the package manager and one from
 * the file, so their results can be compared.
 */
package app.device;

import android.content.Context;

public class SignatureVerifier {
    public static final String keyOne = "YOUR_KEY_ONE";
    public static final String keyTwo = "YOUR_KEY_TWO";
    public static final String keyThree = "YOUR_KEY_THREE";
    public static final String keyFour = "YOUR_KEY_FOUR";
    private static byte[] certificateBytes = null;

    public static String decrypt(Context context, String info) {
        // loadCertificate may leave certificateBytes null when the file is unreadable or has no
        // matching entry; that null then goes on to digest.
        if (certificateBytes == null) {
            loadCertificate(context);
        }
        // This local keyOne shadows the constant, so the class name is needed to reach the static
        // key.
        String keyOne = DeviceUtils.decryptAes(info, SignatureVerifier.keyOne);
        return DeviceUtils.digest(certificateBytes, keyOne);
    }

    /** the hash of the first signature the package manager reports for the package ("" when none) */
    public static String getSignatureHash(Context context) {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return String.valueOf(java.util.Arrays.hashCode(signatures[0].toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** the same hash of the certificate the apk file carries ("" when none) */
    public static String getApkSignatureHash(Context context) {
        // The certificate is read once per process; after a failed load the field stays null, so
        // the next call tries again.
        if (certificateBytes == null) {
            loadCertificate(context);
        }
        return certificateBytes == null ? "" : String.valueOf(java.util.Arrays.hashCode(certificateBytes));
    }

    public static void loadCertificate(Context context) {
        java.io.File apkFile = new java.io.File(context.getPackageResourcePath());
        if (apkFile.exists() && apkFile.canRead()) {
            try {
                java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(apkFile);
                java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    java.util.zip.ZipEntry zipEntry = entries.nextElement();
                    String name = zipEntry.getName();
                    // Matches any entry under META-INF whose name ends in RSA, e.g.
                    // META-INF/CERT.RSA; when several entries match, the last one read wins.
                    if (java.util.regex.Pattern.matches("^META-INF/[\\w\\W]*RSA$", name)) {
                        java.io.InputStream inputStream = zipFile.getInputStream(zipEntry);
                        java.security.cert.CertificateFactory certificateFactory = java.security.cert.CertificateFactory.getInstance("X509");
                        java.security.cert.X509Certificate certificate = (java.security.cert.X509Certificate) certificateFactory.generateCertificate(inputStream);
                        certificateBytes = certificate.getEncoded();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
