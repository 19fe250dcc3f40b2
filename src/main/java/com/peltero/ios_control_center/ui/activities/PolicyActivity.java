/*
 * Shows the policy notice, with the privacy policy and terms of service phrases turned into links,
 * and leads the user toward the system accessibility settings. Tapping Agree shows
 * AccessibilityDialog with this activity as its OnDialogListener. onOkClick opens the
 * accessibility settings and finishes, while onCancelClick does nothing. Each link is a
 * ClickableSpan inner class that opens BrowserActivity with the phrase as its title.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.listener.OnDialogListener;
import com.peltero.ios_control_center.ui.dialog.AccessibilityDialog;

public class PolicyActivity extends BaseActivity implements OnDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        NativeAdAdmob.showNativeBanner3(this, null);
        AdManager.EdgetoEdge(this);
        TextView tvPrivacyPolicy = findViewById(R.id.privacyPolicy);
        setPrivateService(tvPrivacyPolicy);
        findViewById(R.id.btnAgree).setOnClickListener(view -> {
            AccessibilityDialog dialog = new AccessibilityDialog(this, this);
            dialog.show();
        });
    }

    private void setPrivateService(TextView textview) {
        String privacyPolicy = getString(R.string.splash_privacy_policy);
        String termService = getString(R.string.terms_of_service);
        // about_warning takes both phrases as format arguments, which is how they come to appear
        // inside the final text.
        String termConditions = getString(R.string.about_warning, privacyPolicy, termService);
        TermOfServiceClick termOfServiceClick = new TermOfServiceClick();
        PrivatePolicyClick privatePolicyClick = new PrivatePolicyClick();
        // Each range gets the click span that matches its text. Both names must appear verbatim
        // in the formatted about_warning in every translation; otherwise indexOf returns -1 and
        // setSpan throws. Only the first occurrence of each name is linked.
        int privacyStartIndex = termConditions.indexOf(privacyPolicy);
        // For example, if the formatted text is "Read Privacy Policy and Terms", the privacy start
        // is 5 and the end is 5 + 14 = 19; span ends are exclusive, so characters 5 to 18 are
        // covered.
        int privacyEndIndex = privacyStartIndex + privacyPolicy.length();
        int termOfServiceStartIndex = termConditions.indexOf(termService);
        int termOfServiceEndIndex = termOfServiceStartIndex + termService.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(termConditions);
        ForegroundColorSpan focusActiveSpan = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.color_08d888));
        // Each phrase gets a colour span and a click span over the same range.
        spannableStringBuilder.setSpan(focusActiveSpan, privacyStartIndex,
                privacyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(privatePolicyClick, privacyStartIndex,
                privacyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.color_08d888)), termOfServiceStartIndex,
                termOfServiceEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(termOfServiceClick, termOfServiceStartIndex,
                termOfServiceEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods; without
        // it the phrases would not respond.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spannableStringBuilder);
    }

    @Override
    public void onOkClick() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK starts the settings screen in its own task. A missing settings activity is
        // caught and only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ERROR", e.toString());
        }
        // Finishes in both cases, so going back leads to the screen that opened this one, such as
        // PermissionActivity.
        finish();
    }

    @Override
    public void onCancelClick() {

    }


    /**
     * Non-static inner class, so it can use PolicyActivity.this to start BrowserActivity with the
     * translated title and the terms page address.
     */
    class TermOfServiceClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            BrowserActivity.startBrowserWebActivity(PolicyActivity.this,
                    PolicyActivity.this.getString(R.string.terms_of_service),
                    "https://policy.example/terms-of-service");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces the default link look with colour t8 and no underline each time the span is
            // drawn.
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.t8));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Works like TermOfServiceClick but opens the privacy policy page under its own translated
     * title.
     */
    class PrivatePolicyClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View view) {
            BrowserActivity.startBrowserWebActivity(PolicyActivity.this,
                    PolicyActivity.this.getString(R.string.splash_privacy_policy),
                    "https://policy.example/privacy-policy");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.t8));
            ds.setUnderlineText(false);
        }
    }
}
