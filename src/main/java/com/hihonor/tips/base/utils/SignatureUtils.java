/*
 * Computes upper-cased digests of a package's signing certificates and answers two package checks:
 * whether an app carries system flags, and whether it is signed with the same certificate as the
 * "android" platform package. getSha256Signatures passes "SHA-256" to getSignatureHashes, which
 * reads the certificates through getSigningCertificates and hashes each one with digestSignature.
 * Lookup failures become an empty result or false rather than an exception.
 */
package com.hihonor.tips.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import codec.HexUtils;
import log.Logger;

public class SignatureUtils {

    /**
     * 功能描述 获取签名hash
     *
     * @param ctx 上下文
     * @param pkgName 包名
     * @param digestAlg 算法名
     * @return Set<String>
     */
    @NonNull
    private static Set<String> getSignatureHashes(Context ctx, String pkgName, String digestAlg) {
        // The guard returns a fresh empty set, so callers never get null, even for a null context
        // or a blank package name.
        if (ctx == null || StringUtils.isEmptyOrNullString(pkgName)) {
            return CollectionUtils.newHashSet();
        }

        List<Signature> sigList = getSigningCertificates(ctx, pkgName);
        if (CollectionUtils.isCollectionEmpty(sigList)) {
            return CollectionUtils.newHashSet();
        }

        Set<String> signatures = CollectionUtils.newHashSet();
        for (Signature sig : sigList) {
            // Each certificate is hashed separately, and identical hashes merge in the set. If the
            // algorithm is unavailable, every entry is StringUtils.emptyString(), so the set then
            // holds only that one value.
            signatures.add(digestSignature(sig.toByteArray(), digestAlg));
        }
        return signatures;
    }

    /**
     * 功能描述 获取SHA-256签名hash集合
     *
     * @param ctx 上下文
     * @param pkgName 包名
     * @return Set<String>
     */
    @NonNull
    public static Set<String> getSha256Signatures(Context ctx, String pkgName) {
        return getSignatureHashes(ctx, pkgName, "SHA-256");
    }

    private static List<Signature> getSigningCertificates(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNING_CERTIFICATES fills signingInfo. A package that is not installed throws
            // NameNotFoundException, which is logged here and leads to an empty list below.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorFormat("fail to get signature info.{}", e.getClass().getSimpleName());
        }
        if (packageInfo == null || packageInfo.signingInfo == null) {
            return CollectionUtils.newArrayList();
        }

        Signature[] signatureArray;
        // With several signers, the current signer set is used. With a single signer, the signing
        // history is used instead, which can include earlier rotated certificates, so such an app
        // yields one hash per certificate in its history.
        if (packageInfo.signingInfo.hasMultipleSigners()) {
            signatureArray = packageInfo.signingInfo.getApkContentsSigners();
        } else {
            signatureArray = packageInfo.signingInfo.getSigningCertificateHistory();
        }

        if (signatureArray == null) {
            return CollectionUtils.newArrayList();
        }

        return Arrays.stream(signatureArray).collect(Collectors.toList());
    }

    /**
     * 功能描述 摘要签名
     *
     * @param original 签名数据
     * @param digestAlg 算法名
     * @return String 签名摘要
     */
    private static String digestSignature(byte[] original, String digestAlg) {
        MessageDigest md;
        try {
            // An unknown algorithm name is logged and returns StringUtils.emptyString() instead of
            // throwing.
            md = MessageDigest.getInstance(digestAlg);
        } catch (NoSuchAlgorithmException e) {
            Logger.errorFormat("fail to init digest algorithm={}.{}", digestAlg, e.getClass().getSimpleName());
            return StringUtils.emptyString();
        }
        byte[] digest = md.digest(original);
        // The digest bytes go through HexUtils and are then upper-cased, so equal digests always
        // produce equal strings. For SHA-256 the digest is 32 bytes.
        return StringUtils.toUpperSafe(HexUtils.encode(digest));
    }

    /**
     * 功能描述 是否系统应用
     *
     * @param pm 包管理服务
     * @param pkgName 包名
     * @return boolean
     */
    public static boolean isSystemApp(PackageManager pm, String pkgName) {
        if (pm == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            // The result is true if either bit is set. A preinstalled app carries FLAG_SYSTEM, and
            // one the user has updated also carries FLAG_UPDATED_SYSTEM_APP. Unknown packages and
            // any other exception give false.
            return (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("PackageManager.NameNotFoundException");
        } catch (Exception e) {
            Logger.error("Exception: " + e.getMessage());
        }
        return false;
    }

    private static boolean checkSignatureMatch(Context context, String packageName1, String packageName2) {
        if (context == null || StringUtils.isEmptyOrNullString(packageName1) || StringUtils.isEmptyOrNullString(packageName2)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // Only SIGNATURE_MATCH counts. Every other checkSignatures result, including those for
        // unknown packages, gives false.
        return (pm.checkSignatures(packageName1, packageName2) == PackageManager.SIGNATURE_MATCH);
    }

    /**
     * 功能描述 包名是否系统签名
     *
     * @param ctx 上下文
     * @param pkgName 待测目标包名
     * @return boolean 系统签名
     */
    public static boolean isSystemSigned(Context ctx, String pkgName) {
        // The "android" package is the framework itself, so a match means pkgName is signed with
        // the platform certificate.
        return checkSignatureMatch(ctx, pkgName, "android");
    }

}
