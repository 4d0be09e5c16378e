/*
 * Checks intents described by URI strings and launches them. Each URI is parsed with
 * Intent.parseUri, accepting both intent: and android-app: forms, and wrapped in a SafeIntent.
 * canJump then requires three things in turn: a privacy-space check, a signature check (a
 * system-signed target, or a tips_sha256 extra matching the target's signatures), and at least one
 * resolving activity. The startActivity variants pass through startActivityImpl, which adds task
 * flags, may retarget a MAIN/LAUNCHER intent at the package's launch component, and strips the two
 * check extras before starting. Failures are logged and end as false, an empty Optional or a no-op
 * instead of propagating.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserManager;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.android.content.pm.UserInfoEx;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.os.UserManagerEx;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.SignatureUtils;
import com.hihonor.tips.base.utils.StringUtils;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import json.GsonHolder;

import log.Logger;

/**
 * description Jump utils class
 *
 */
public class JumpUtils {
    public static final String BACK_STACK_PREFS = ":manual:prefs";
    /**
     * description Uri privacy space string
     */
    private static final String TIPS_PRIVACY = "tips_privacy";
    /**
     * description Uri Sha256 string
     */
    private static final String TIPS_SHA_256 = "tips_sha256";
    /**
     * A tips_sha256 value starting with this is parsed as a JSON array of signatures; any other
     * value is taken as one signature.
     */
    private static final String PREFIX_JSON_ARRAY = "[";

    private JumpUtils() {
    }

    /**
     * can jump
     *
     * @param context context
     * @param intent intent
     * @return jump status
     */
    public static boolean canJump(Context context, SafeIntent intent) {
        if (context == null || intent == null) {
            Logger.warn("fail canJump,invalidate param");
            return false;
        }

        // Each failing check returns at once, so queryIntentActivities runs only for intents that
        // passed both policy checks.
        if (!checkPrivacySpace(context, intent)) {
            return false;
        }

        if (!checkApkSignature(context, intent)) {
            return false;
        }

        // MATCH_ALL turns off any platform filtering of the results; an empty list means nothing
        // can handle the intent.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        return !CollectionUtils.isCollectionEmpty(infos);
    }

    private static boolean checkApkSignature(Context context, SafeIntent intent) {
        String pkgName = intent.getPackage();
        // A system-signed target passes without any extra. Otherwise the caller must supply
        // tips_sha256, and an absent or empty value rejects the intent.
        if (SignatureUtils.isSystemSigned(context, pkgName)) {
            return true;
        }

        String sha256 = intent.getStringExtra(TIPS_SHA_256);
        if (!StringUtils.isEmpty(sha256)) {
            return checkSignatureSha256(context, pkgName, sha256);
        } else {
            return false;
        }
    }

    /**
     * Returns the package's launch intent only when the given intent is ACTION_MAIN with
     * CATEGORY_LAUNCHER and a non-empty package. prepareIntent uses it to point a generic launcher
     * request at the real entry activity.
     */
    private static Optional<Intent> checkLauncherIntent(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Logger.warn("checkLauncherIntent.fail getPackageManager");
            return Optional.empty();
        }

        boolean isLauncher = Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
        String pkgName = intent.getPackage();
        if (!isLauncher || StringUtils.isEmpty(pkgName)) {
            return Optional.empty();
        }

        return Optional.ofNullable(manager.getLaunchIntentForPackage(pkgName));
    }

    private static boolean checkPrivacySpace(Context context, SafeIntent intent) {
        // Defaulting to true means an intent without tips_privacy is allowed everywhere; only an
        // explicit false can block it.
        boolean isPrivacy = intent.getBooleanExtra(TIPS_PRIVACY, true);
        final UserManager userManager = context.getSystemService(UserManager.class);

        int userId = UserHandleEx.getUserId(Process.myUid());
        UserInfoEx userInfo = UserManagerEx.getUserInfoEx(userManager, userId);
        // Without user info the current space cannot be identified, so the check passes.
        if (userInfo == null) {
            return true;
        }

        boolean isPrivacySpace = UserManagerEx.isHwHiddenSpace(userInfo);
        // Example: tips_privacy=false while running in a hidden space gives false || !true, so the
        // intent is rejected. Every other combination passes.
        return isPrivacy || !isPrivacySpace;
    }

    private static boolean checkSignatureSha256(Context context, String pkgName,
            String sha256Signature) {
        // The extra may list several candidates, and one match in the installed package's SHA-256
        // set is enough.
        Set<String> sha256Sets = SignatureUtils.getSha256Signatures(context, pkgName);

        List<String> uriSignatures = parseSignature(sha256Signature);
        // With no candidates no match is possible, so the check fails.
        if (CollectionUtils.isCollectionEmpty(uriSignatures)) {
            return false;
        }

        for (String uriSign : uriSignatures) {
            if (sha256Sets.contains(uriSign)) {
                return true;
            }
        }

        return false;
    }

    /**
     * get intent package
     *
     * @param uriStr uri str
     * @return intent package
     */
    public static String getIntentPackage(String uriStr) {
        if (StringUtils.isEmpty(uriStr)) {
            return StringUtils.emptyString();
        }

        try {
            // Same parse flags as the validators; the package is returned without any check, and
            // any parse failure yields the empty string.
            SafeIntent intent = new SafeIntent(Intent.parseUri(uriStr,
                    Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME));
            return intent.getPackage();
        } catch (URISyntaxException e) {
            Logger.error("fail getIntentPackage,URISyntaxException");
        } catch (Exception e) {
            Logger.logException("fail parse intent uri", e);
        }
        return StringUtils.emptyString();
    }

    private static boolean isJsonArray(String str) {
        // Only the leading "[" decides the format; no further validation happens before Gson
        // parses it.
        return StringUtils.startsWithText(str, PREFIX_JSON_ARRAY);
    }

    private static List<String> parseSignature(String sha256Signature) {
        List<String> uriSig;
        // Example: ["a","b"] becomes the list a, b; a plain value abc becomes a one-element list;
        // a value starting with "[" that Gson cannot parse gives null.
        if (isJsonArray(sha256Signature)) {
            Type typeList = new TypeToken<List<String>>() {
            }.getType();
            try {
                uriSig = GsonHolder.getGson().fromJson(sha256Signature, typeList);
            } catch (JsonParseException e) {
                Logger.errorFormat("fail parse from json signature.{}", e.getClass().getSimpleName());
                uriSig = null;
            }
        } else {
            uriSig = CollectionUtils.newArrayList();
            uriSig.add(sha256Signature);
        }

        return uriSig;
    }

    /**
     * @param context context
     * @param appPkgName app PackageName
     * @param uriStr app uri string
     * @return result
     */
    public static boolean canJump(Context context, String appPkgName, String uriStr) {
        // True exactly when the two-argument parseValidIntentFromUri finds a valid intent.
        return parseValidIntentFromUri(context, appPkgName, uriStr).isPresent();
    }

    /**
     * parse  valid intent from uri
     *
     * @param context context
     * @param uriStr uri string
     * @return result
     */
    public static Optional<Intent> parseValidIntentFromUri(Context context, String uriStr) {
        if (context == null) {
            return Optional.empty();
        }

        // Both URISyntaxException and any runtime failure from parsing or checking are logged, and
        // the result is an empty Optional.
        try {
            if (StringUtils.isEmpty(uriStr)) {
                Logger.warn("null param for parseValidIntentFromUri");
                return Optional.empty();
            }

            // Unlike the overload below, the parsed intent keeps whatever package the URI names,
            // or none.
            SafeIntent intent = new SafeIntent(Intent.parseUri(uriStr,
                    Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME));
            if (canJump(context, intent)) {
                return Optional.ofNullable(intent);
            }

        } catch (URISyntaxException e) {
            Logger.error("fail checkIntentStatus:URISyntaxException");
        } catch (Exception e) {
            Logger.logException("fail parse intent uri", e);
        }

        return Optional.empty();
    }

    /**
     * parse  valid intent from uri
     *
     * @param context context
     * @param appPkgName app PackageName
     * @param uriStr uri String
     * @return result
     */
    public static Optional<Intent> parseValidIntentFromUri(Context context, String appPkgName,
            String uriStr) {
        if (context == null) {
            return Optional.empty();
        }

        if (StringUtils.isEmpty(appPkgName) || StringUtils.isEmpty(uriStr)) {
            Logger.warn("null param for parseValidIntentFromUri");
            return Optional.empty();
        }

        try {
            SafeIntent intent = new SafeIntent(Intent.parseUri(uriStr,
                    Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME));
            // The URI's own package wins, and appPkgName only fills the gap. Example: a URI naming
            // package x, called with appPkgName y, keeps x.
            if (StringUtils.isEmpty(intent.getPackage())) {
                intent.setPackage(appPkgName);
            }

            if (canJump(context, intent)) {
                return Optional.ofNullable(intent);
            }

        } catch (URISyntaxException e) {
            Logger.error("fail parseValidIntentFromUri,URISyntaxException");
        } catch (Exception e) {
            Logger.logException("fail parse uri", e);
        }

        return Optional.empty();
    }

    /**
     * Changes the given intent in place and returns that same object, so the caller's intent
     * carries the added flags, component and categories.
     */
    private static Intent prepareIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // CLEAR_TASK takes effect only together with NEW_TASK. NEW_TASK is added here only for
        // non-Activity contexts, unless the caller already set it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Optional<Intent> shortcut = checkLauncherIntent(context, intent);
        if (!shortcut.isPresent()) {
            return intent;
        }

        Intent launcherIntent = shortcut.get();
        ComponentName cmp = launcherIntent.getComponent();
        Set<String> categories = launcherIntent.getCategories();

        // The launch intent's component pins the start to the package's entry activity; its
        // non-empty categories are then added as well.
        if (cmp != null) {
            intent.setComponent(launcherIntent.getComponent());
        }

        if (CollectionUtils.isCollectionEmpty(categories)) {
            return intent;
        }

        categories.forEach(c -> {
            if (!StringUtils.isEmpty(c)) {
                intent.addCategory(c);
            }
        });

        return intent;
    }

    /**
     * start activity
     *
     * @param context context
     * @param intent intent
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.warn("fail startActivity,null param");
            return;
        }

        // This entry point insists on an explicit package. startActivityNoPkgName skips that
        // requirement and goes straight to startActivityImpl.
        if (StringUtils.isEmpty(intent.getPackage())) {
            Logger.warn("fail startActivity,null package name");
            return;
        }

        startActivityImpl(context, intent);
    }

    /**
     * start activity
     *
     * @param context context
     * @param intent intent
     */
    public static void startActivityNoPkgName(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.warn("{}:fail startActivity,null param");
            return;
        }

        startActivityImpl(context, intent);
    }

    private static void startActivityImpl(Context context, Intent intent) {
        try {
            Intent activityIntent = prepareIntent(context, intent);

            // The check extras are removed before the start, so the launched activity does not
            // receive them. Because prepareIntent returns the same object, the caller's intent
            // loses them too.
            activityIntent.removeExtra(TIPS_PRIVACY);
            activityIntent.removeExtra(TIPS_SHA_256);

            context.startActivity(activityIntent);
        } catch (ActivityNotFoundException e) {
            Logger.error("fail start activity ActivityNotFoundException");
        } catch (SecurityException e) {
            Logger.error("fail start activity SecurityException");
        } catch (Exception e) {
            Logger.errorFormat("fail start activity {}", e.getClass().getName());
        }
    }
}
