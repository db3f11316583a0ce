/*
 * Bottom popup that shows a phone number with call and cancel buttons. The constructor inflates
 * the layout, wires both buttons and shows the popup at the bottom of the activity's decor view,
 * so creating an instance is what displays it. Tapping call dismisses the popup first, then call
 * starts the dial. When an id was given, sendCallRecord then posts the number and that id to the
 * server without waiting for the call.
 */
package com.torvelio.qipeibao.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 拨打电话的底部弹窗: 创建即显示; 点"呼叫"拨号, id不为空时上报通话记录(10019)
 */
public class CallPopupWindow extends PopupWindow {
    private final Activity mActivity;
    private final String mPhone;
    private final String mId;

    public CallPopupWindow(Activity activity, String phone, String id) {
        super(activity);
        mActivity = activity;
        // A null phone becomes an empty string, and surrounding whitespace is trimmed before the
        // number is shown or dialled.
        mPhone = phone == null ? "" : phone.trim();
        // Null becomes empty so that the isNotEmpty check in call skips the report.
        mId = id == null ? "" : id;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_call, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.call_popup_phone);
        Button btnCall = (Button) view.findViewById(R.id.call_popup_call);
        Button btnCancel = (Button) view.findViewById(R.id.call_popup_cancel);
        tvPhone.setText(mPhone);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                call();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent drawable leaves the popup window itself invisible, so only the inflated
        // layout shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 有拨号权限时直接拨打, 否则打开拨号盘
     */
    private void call() {
        Intent intent;
        // ACTION_CALL places the call directly but needs the CALL_PHONE grant. Without it,
        // ACTION_DIAL only opens the dialer with the number filled in.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        }
        mActivity.startActivity(intent);
        if (StringUtil.isNotEmpty(mId)) {
            sendCallRecord();
        }
    }

    /**
     * 上报通话记录
     */
    private void sendCallRecord() {
        RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
        JSONObject data = new JSONObject();
        try {
            // Both keys are literals, so the catch exists only to satisfy the checked
            // JSONException.
            data.put("mobile", mPhone);
            data.put("dianpu_id", mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text goes through PacketUtil.getRequestPacket with request code "10019" and is
        // sent as the single form field requestData.
        params.addBodyParameter("requestData", PacketUtil.getRequestPacket(mActivity, "10019", "", data.toString()));
        x.http().post(params, new DefaultCommonCallBack(mActivity) {
            @Override
            public void onSuccess(String result) {
                // Only the raw response is logged; the user sees nothing on success.
                Log.i("CallPopupWindow", "通话记录: " + result);
            }
        });
    }
}
