/*
 * Decides at start-up whether to show a two-step consent screen or go straight to the game. If the
 * guide is switched off or the user already agreed, it skips the screen. Otherwise it shows HTML
 * agreement text whose links open GameActivity with the link's URL. The first "disagree" swaps to
 * a second, shorter notice panel. A second "disagree" stores "0" and ends the process. "Agree"
 * stores "1" and launches the game's main activity.
 */
package com.valrato.activity;

import app.config.AgreementLinks;
import app.config.SdkGlobals;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.utils.SdkUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView firstTextView;
    private TextView tipsTextView;
    /**
     * The two consent panels: onClick swaps them, and the second panel's visibility is what marks
     * the second "disagree" as final.
     */
    private LinearLayout firstGuideContent;
    private LinearLayout secondGuideContent;

    // 链接 + 点击事件
    private CharSequence buildClickableText(String html) {
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form.
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(html);
        }
        // Spanned from fromHtml may not be editable, so the text is copied into a builder so each
        // URLSpan can be replaced in place.
        SpannableStringBuilder s = new SpannableStringBuilder(spanned);
        URLSpan[] spans = s.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            linkifySpan(s, span);
        }
        return s;
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same start, end and flags. A tap then opens
     * GameActivity with the link URL and "is_portrait" set to "1", instead of the default URL
     * handling.
     */
    private void linkifySpan(SpannableStringBuilder s, URLSpan span) {
        int start = s.getSpanStart(span);
        int end = s.getSpanEnd(span);
        int flags = s.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("url", span.getURL());
                i.putExtra("is_portrait", "1");
                i.setClass(GuideActivity.this, GameActivity.class);
                startActivity(i);
            }
        };
        // The old span is removed so that a tap reaches only the new handler; the URL stays
        // reachable because the anonymous class keeps the URLSpan object.
        s.removeSpan(span);
        s.setSpan(clickable, start, end, flags);
    }

    // 文本内容更新
    public void setGuideText(final TextView tv, int which) {
        // which == 1 picks the long first-screen text; any other value picks the short second
        // notice. Both link the same three AgreementLinks URLs.
        String content =
            (which == 1)
                ? ("在您使用我們服務前，請您務必審慎閱讀、充分理解"
                + "<a href='" + AgreementLinks.userAgreement + "'>《用戶協議》</a>、"
                + "<a href='" + AgreementLinks.privacyPolicy + "'>《隱私保護指引》</a>和"
                + "<a href='" + AgreementLinks.childPrivacy + "'>《兒童隱私保護指引》</a>的各條款。"
                + "同時，您應特別注意簽署協議中免除或者限制我們責任的條款、對您權利進行限制的條款、約定爭議解決方式和司法管轄的條款，"
                + "並了解我們對您個人信息的處理規則及申請權限的目的和使用範圍。"
                + "如您已詳細閱讀<a href='" + AgreementLinks.userAgreement + "'>《用戶協議》</a>、"
                + "<a href='" + AgreementLinks.privacyPolicy + "'>《隱私保護指引》</a>和"
                + "<a href='" + AgreementLinks.childPrivacy + "'>《兒童隱私保護指引》</a>，"
                + "請點擊“<b><tt>同意</tt></b>”開始使用我們的服務。如您拒絕，將無法進入遊戲。")
                : ("尊敬的用戶，您需要詳細閱讀、充分理解"
                + "<a href='" + AgreementLinks.userAgreement + "'>《用戶協議》</a>、"
                + "<a href='" + AgreementLinks.privacyPolicy + "'>《隱私保護指引》</a>和"
                + "<a href='" + AgreementLinks.childPrivacy + "'>《兒童隱私保護指引》</a>的各條款。"
                + "如您已詳細閱讀，請點擊“<b><tt>同意</tt></b>”開始使用我們的服務。"
                + "如您拒絕，將無法進入遊戲。");
        tv.setText(buildClickableText(content));
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // links would do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by resource name on every click rather than compared with R
        // constants.
        if (id == SdkGlobals.getResId(GuideActivity.this, "fy_bt_disagree", "id")) {
            // The first "disagree" only swaps panels. Once the second panel is showing, the next
            // "disagree" records "0" and calls System.exit, closing the whole app.
            if (firstGuideContent.getVisibility() == View.VISIBLE) {
                titleView.setText("溫馨提示");
                // tipsTextView is looked up only here, the first time the second panel is needed.
                tipsTextView = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_tv_tipstext", "id"));
                setGuideText(tipsTextView, 2);
                firstGuideContent.setVisibility(View.GONE);
                secondGuideContent.setVisibility(View.VISIBLE);
            } else {
                SdkUtils.saveUserGuide(GuideActivity.this, "0");
                System.exit(0);
            }
        } else if (id == SdkGlobals.getResId(GuideActivity.this, "fy_bt_agree", "id")) {
            // The stored "1" is what onCreate checks on later launches to skip this screen.
            SdkUtils.saveUserGuide(GuideActivity.this, "1");
            launchMainGame();
        }
    }

    private void launchMainGame() {
        Intent intent = new Intent();
        // Implicit intent with action "game.MAIN", limited to this app's own package; finish()
        // keeps the guide out of the back stack.
        intent.setAction("game.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When skipping, setContentView is never called, so the view fields stay null and no click
        // listener is set.
        if (TextUtils.equals(AgreementLinks.isOpenGuide, "0") || TextUtils.equals(SdkUtils.getUserGuideFlag(GuideActivity.this), "1")) {
            launchMainGame();
        } else {
            setContentView(SdkGlobals.getResId(GuideActivity.this, "valrato_guide", "layout"));

            titleView = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_tv_title", "id"));
            firstGuideContent = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_ll_guidecontent1", "id"));
            secondGuideContent = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_ll_guidecontent2", "id"));

            firstTextView = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_tv_text1", "id"));
            setGuideText(firstTextView, 1);

            Button disagreeButton = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_bt_disagree", "id"));
            disagreeButton.setOnClickListener(this);

            Button agreeButton = findViewById(SdkGlobals.getResId(GuideActivity.this, "fy_bt_agree", "id"));
            agreeButton.setOnClickListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so Activity's default key handling is
        // skipped, back included, and the user must pick a button.
        return false;
    }

    // Add click event to the links
    static class UserAgreementSpan extends ClickableSpan {
        GuideActivity guideActivity;
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();

            intent.putExtra("url", AgreementLinks.userAgreement);
            intent.putExtra("is_portrait", "1");
            intent.setClass(guideActivity, GameActivity.class);
            guideActivity.startActivity(intent);
        }
    }

    // Add click event to the links
    static class PrivacyPolicySpan extends ClickableSpan {
        GuideActivity guideActivity;
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();

            intent.putExtra("url", AgreementLinks.privacyPolicy);
            intent.putExtra("is_portrait", "1");
            intent.setClass(guideActivity, GameActivity.class);
            guideActivity.startActivity(intent);
        }
    }
}
