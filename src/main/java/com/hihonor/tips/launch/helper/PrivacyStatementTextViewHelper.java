package com.hihonor.tips.launch.helper;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hihonor.tips.common.component.legal.LegalActivity;
import com.hihonor.tips.launch.R;

import java.util.function.Consumer;

/**
 * The privacy statement text of the consent page, with links to the user agreement and the
 * privacy statement pages.
 */
public final class PrivacyStatementTextViewHelper {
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
        // The agreement name is linked at its first occurrence and the statement name at its last.
        addLink(spannable, text.indexOf(agreement), agreement.length(), activity, LegalActivity::startAgreement);
        addLink(spannable, text.lastIndexOf(statement), statement.length(), activity, LegalActivity::startStatement);
        textView.setText(spannable);
        // Without LinkMovementMethod the spans would not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void addLink(SpannableString spannable, int start, int length, Activity activity,
            Consumer<Activity> openPage) {
        // A name missing from the text, e.g. in a translation, leaves that part as plain text with
        // no link.
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPage.accept(activity);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
