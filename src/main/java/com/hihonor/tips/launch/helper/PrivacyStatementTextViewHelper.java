package com.hihonor.tips.launch.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hihonor.tips.launch.R;

import log.Logger;

/**
 * The privacy statement text of the consent page, with links to the user agreement and the
 * privacy statement pages (LegalActivity, started by name with the page it shows).
 */
public final class PrivacyStatementTextViewHelper {
    private static final String LEGAL_ACTIVITY = "com.hihonor.tips.common.component.legal.LegalActivity";

    private static final String NAME_NOTICE_PATH = "NoticePath";

    private PrivacyStatementTextViewHelper() {
    }

    /**
     * The link texts are the parts of the statement text that name the two pages.
     *
     * @param context gives the texts, in the legal locale
     */
    public static void showPrivacyText(Activity activity, TextView textView, Context context) {
        String agreement = context.getString(R.string.privacy_user_agreement);
        String statement = context.getString(R.string.privacy_statement);
        String text = context.getString(R.string.privacy_statement_text);
        SpannableString spannable = new SpannableString(text);
        addLink(spannable, text.indexOf(agreement), agreement.length(), activity, "NOTICE_AGREEMENT_PATH");
        addLink(spannable, text.lastIndexOf(statement), statement.length(), activity, "NOTICE_STATEMENT_PATH");
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void addLink(SpannableString spannable, int start, int length, Activity activity, String legalPath) {
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLegalPage(activity, legalPath);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void openLegalPage(Activity activity, String legalPath) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent().setClassName(activity, LEGAL_ACTIVITY).putExtra(NAME_NOTICE_PATH, legalPath));
        } catch (ActivityNotFoundException e) {
            Logger.error("legal page not found");
        }
    }
}
