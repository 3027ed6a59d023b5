/*
 * Reads the app's own signing certificate, hashes it with SHA-1 and formats the hash as
 * colon-separated uppercase hex, caching the result for the process. checkSignature compares that
 * string against an expected value, and showSignatureErrorDialog shows a blocking dialog whose
 * only button ends the process.
 */
package com.brisazo.vision.vsnapp.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.logutil.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名校验
 */
public class SignatureChecker {

    /**
     * Each byte becomes two uppercase hex digits joined by colons, so {0x0A, 0xFF} gives "0A:FF";
     * an empty array gives an empty string.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 yields "ffffffff" and is cut
            // to its last two digits below, while 10 yields "a" and is padded to "0a".
            String hex = Integer.toHexString(bytes[i]);
            final int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            if (length > 2) {
                hex = hex.substring(length - 2, length);
            }
            sb.append(hex.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * 检查签名正确性
     */
    public static boolean checkSignature(Context context, String sign) {
        String signature = getSignature(context);

        // An empty or null computed signature fails with a log entry, while a mismatch fails
        // without one. The expected value must be non-null because it is trimmed, and case and
        // surrounding spaces are ignored.
        if (!TextUtils.isEmpty(signature)) {
            if (signature.trim().equalsIgnoreCase(sign.trim())) {
                return true;
            }
        } else {
            LogUtil.logTagged("SignCheck", "签名校验失败", Boolean.TRUE);
            return false;
        }
        return false;
    }

    /**
     * Null or empty counts as not yet computed, so a computation that produced nothing is retried
     * on the next call.
     */
    private static String cachedSignature;

    private static String computeSignatureHash(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first signer's certificate is used; it is parsed as X.509, and its whole
        // encoding, not just the key, is digested.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if the digest or certificate encoding fails, which getSignature treats as
        // uncomputed.
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = toHexString(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return hexString;
    }


    public static String getSignature(Context context) {
        if (TextUtils.isEmpty(cachedSignature)) {
            cachedSignature = computeSignatureHash(context);
        }
        return cachedSignature;
    }

    public static void showSignatureErrorDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("签名校验失败");
        builder.setMessage("当前App证书签名异常，请您立即删除当前App，请您去应用市场搜索“股拍”重新下载安装使用");
        // Not cancelable, so neither back nor an outside touch can dismiss it, and the button is
        // the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        AlertDialog mSignErrorDialog = builder.create();
        mSignErrorDialog.show();
    }

}
