/*
 * Builds a modal dialog entirely in code that asks the user to accept the user agreement and
 * privacy policy. onCreate lays out a transparent full-window RelativeLayout holding a centered
 * white rounded card. The card has a title, a description, a row of two links that open HActivity,
 * and a row of 退出 and 同意 buttons. Each button dismisses the dialog and then reports the choice to
 * the AgreementListener given through setListener, so the caller decides what refusing or agreeing
 * means. Back does not dismiss the dialog, so pressing a button is how it closes.
 */
package com.sl.wallpaper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AgreementDialog extends Dialog {

    /**
     * Callbacks for the two buttons; each fires once per press, after the dialog has already been
     * dismissed.
     */
    interface AgreementListener {
        void onRefuse();

        void onAgree();
    }

    /**
     * Used both to build every view and to start HActivity from the link taps.
     */
    final Context context;
    /**
     * Must be set through setListener before the user taps a button, because both click handlers
     * call it without a check.
     */
    AgreementListener listener;

    public AgreementDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Converts density-independent pixels to pixels and rounds to nearest by adding 0.5 before the
     * int cast: 35 dp at density 3.0 gives 105.5, truncated to 105, and 10 dp at 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root fills the window and stays transparent, so only the card shows over whatever
        // lies behind the dialog.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(dip2px(context, 10));
        container.setBackgroundDrawable(gradientDrawable);
        // Full width minus 35 dp on each side and centered vertically, so the card's height
        // follows its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = dip2px(context, 35);
        layoutParams.rightMargin = dip2px(context, 35);
        relativeLayout.addView(container, layoutParams);

        // titileTextView
        TextView titleTextView = new TextView(context);
        titleTextView.setText("用户协议和隐私政策");
        titleTextView.setTextSize(16);
        // setPadding takes raw pixels, so these 10 px paddings do not scale with density the way
        // the dip2px margins do.
        titleTextView.setPadding(0, 10, 0, 10);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.topMargin = dip2px(context, 15);
        layoutParams1.bottomMargin = dip2px(context, 15);
        container.addView(titleTextView, layoutParams1);

        // 描述textView
        TextView desTextView = new TextView(context);
        desTextView.setText("请您务必审慎阅读，并充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于：" +
                "未来为您提供及时通讯、内容分享等服务，我们需要您的手机设备信息、操作日志等个人信息。" +
                "您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。");
        desTextView.setTextSize(16);
        desTextView.setPadding(0, 10, 0, 10);
        desTextView.setTextColor(Color.BLACK);
        desTextView.setGravity(Gravity.LEFT);
        desTextView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = dip2px(context, 15);
        layoutParams2.rightMargin = dip2px(context, 15);
        container.addView(desTextView, layoutParams2);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.HORIZONTAL);
        textContainer.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.leftMargin = dip2px(context, 15);
        layoutParams5.topMargin = dip2px(context, 25);
        layoutParams5.rightMargin = dip2px(context, 15);
        container.addView(textContainer, layoutParams5);

        // 协议textView
        TextView xieyiTv = new TextView(context);
        xieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flg tells HActivity which page to load: 2 is the user agreement here and 1 is
                // the privacy policy below, matching the title extra.
                Intent intent = new Intent(context, HActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("flg", 2);
                context.startActivity(intent);
            }
        });
        xieyiTv.setText("《用户协议》");
        xieyiTv.setTextSize(14);
        xieyiTv.setGravity(Gravity.CENTER);
        xieyiTv.setTextColor(Color.BLUE);
        // Zero width with weight 1 on both links splits the row equally after margins, so the
        // second link's 25 dp left margin comes out of the shared space first.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 1;
        textContainer.addView(xieyiTv, layoutParams3);

        // 政策textView
        TextView zhengceTv = new TextView(context);
        zhengceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("flg", 1);
                context.startActivity(intent);
            }
        });
        zhengceTv.setText("《隐私政策》");
        zhengceTv.setTextSize(14);
        zhengceTv.setGravity(Gravity.CENTER);
        zhengceTv.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = dip2px(context, 25);
        layoutParams4.weight = 1;
        textContainer.addView(zhengceTv, layoutParams4);

        // 按钮
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setBackgroundColor(Color.WHITE);
        // The row is 40 dp tall while each button is 35 dp, which leaves some slack inside the
        // row.
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 40));
        layoutParams6.bottomMargin = dip2px(context, 30);
        layoutParams6.topMargin = dip2px(context, 25);
        layoutParams6.leftMargin = dip2px(context, 15);
        layoutParams6.rightMargin = dip2px(context, 15);
        container.addView(buttonContainer, layoutParams6);

        // 退出按钮
        Button leftbutton = new Button(context);
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before notifying means the dialog is already gone when the listener
                // runs, even if the listener finishes the hosting activity.
                dismiss();
                listener.onRefuse();
            }
        });
        leftbutton.setText("退出");
        leftbutton.setTextSize(12);
        leftbutton.setGravity(Gravity.CENTER);
        leftbutton.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(Color.rgb(23, 203, 160));
        gradientDrawable1.setCornerRadius(dip2px(context, 20));
        leftbutton.setBackgroundDrawable(gradientDrawable1);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, dip2px(context, 35));
        layoutParams7.weight = 1;
        layoutParams7.rightMargin = dip2px(context, 25);
        buttonContainer.addView(leftbutton, layoutParams7);

        // 同意按钮
        Button rightbutton = new Button(context);
        rightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
        rightbutton.setText("同意");
        rightbutton.setTextSize(12);
        rightbutton.setGravity(Gravity.CENTER);
        rightbutton.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(Color.rgb(23, 203, 160));
        gradientDrawable2.setCornerRadius(dip2px(context, 20));
        rightbutton.setBackgroundDrawable(gradientDrawable1);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(0, dip2px(context, 35));
        layoutParams8.weight = 1;
        layoutParams8.leftMargin = dip2px(context, 25);
        buttonContainer.addView(rightbutton, layoutParams8);
        // The window settings come after setContentView: the transparent background and
        // MATCH_PARENT size let the root cover the whole screen, so the card's margins set the
        // visible spacing.
        setContentView(relativeLayout);
        setCanceledOnTouchOutside(true);
        // Because the dialog is not cancelable, back does not dismiss it and the user must pick a
        // button.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext()
                .getResources().getColor(android.R.color.transparent)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces any earlier listener; call it before the dialog is shown so that a button tap
     * always has a listener.
     */
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
