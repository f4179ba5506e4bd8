package com.valrato.sdk;

import com.valrato.view.Noticedialog;

final class PayDataRequest$2 implements Noticedialog.NoticeListener {

    @Override
    public void onClick(String msg) {
        // Confirming the notice continues to order creation through 1003.
        PayFlow.handler.sendEmptyMessage(1003);
        PayFlow.noticeDialog.dismiss();
    }
}
