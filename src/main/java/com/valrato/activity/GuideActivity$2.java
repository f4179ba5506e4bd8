package com.valrato.activity;

import app.config.AgreementLinks;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

// Add click event to the links
class GuideActivity$2 extends ClickableSpan {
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
