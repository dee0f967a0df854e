/*
 * Shows the privacy-agreement prompt as a centred, full-width window and turns the user's choice
 * into an accept or reject call on the shared AdGlobalConfig, followed by finish(). onCreate
 * builds the main panel: title lines, age-rating image and a linked agreement text from
 * createSpannableString(0). It tags the three buttons so that onClick can route by tag.
 * getAgreementType decides whether declining rejects at once or first opens a second-chance dialog
 * from showCancelDialog. While that dialog is up, rootView is hidden, and it is shown again if the
 * user goes back.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import sdk.core.AdGlobalConfig;
import sdk.core.dialog.CustomDialog;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.startup2.StatsReporter;
import app.feedback.AgreementSettings;
import app.config3.SplashConfig;

public class AgreementTipsActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Main panel; made INVISIBLE while the second-chance dialog is up and VISIBLE again when that
     * dialog sends the user back.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Kept in a field so the anonymous button listeners built in showCancelDialog can cancel the
     * dialog they belong to.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 86);
    /**
     * Age rating read in onCreate; onClick passes it to getAgeTipsUrl when the age image is
     * tapped.
     */
    public int flag = AGE_CATEGORY_CLOSE;

    /**
     * The age categories are compared with SplashConfig.getAgeRating(); any value other than 1, 2
     * or 3, this one included, hides the age image.
     */
    public static final int AGE_CATEGORY_CLOSE = 0 ;

    public static final int AGE_CATEGORY_18 = 1 ;

    public static final int AGE_CATEGORY_16 = 2 ;

    public static final int AGE_CATEGORY_8_16 = 3 ;

    /**
     * Read from the launching intent in onCreate (0 when the extra is absent) and passed to every
     * agreement link opened from the spans.
     */
    public int companyIndex = 0;

    // 关闭隐私协议弹窗
    private void closeDialog() {
        // The reject call is made first, then agreementListener is told through onRejected only if
        // one is registered, and the activity closes either way.
        AdGlobalConfig.getInstance(this).rejectAgreement();
        if (AdGlobalConfig.getInstance(this).agreementListener != null) {
            AdGlobalConfig.getInstance(this).agreementListener.onRejected();
        }
        finish();
    }

    /**
     * The title argument is not placed in the layout; the message text is always the dialog
     * variant built by createSpannableString(1), and a null listener leaves that button with no
     * handler.
     */
    private Dialog createMyDialog(Context context, String title, String positive, String negative,
                                  View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener,
                                  View.OnClickListener closeListener) {
        Dialog myDialog = new CustomDialog(context, 330.0F, -2.0F, R.layout.p4h, R.style.okx);
        myDialog.setContentView(R.layout.p4h);
        TextView tv_message = (TextView) myDialog.findViewById(R.id.b6c);
        Button btn_positive = (Button) myDialog.findViewById(R.id.btn_positive);
        Button btn_negative = (Button) myDialog.findViewById(R.id.btn_negative);
        ImageView btn_close = (AppCompatImageView) myDialog.findViewById(R.id.ad8);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // be coloured but not clickable.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btn_positive.setText(positive);
        btn_negative.setText(negative);
        if(positiveListener != null){
            btn_positive.setOnClickListener(positiveListener);
        }
        if(negativeListener != null){
            btn_negative.setOnClickListener(negativeListener);
        }
        if(closeListener != null){
            btn_close.setOnClickListener(closeListener);
        }
        return myDialog;
    }

    /**
     * Builds the agreement text and puts colour spans and click spans on fixed character ranges. A
     * flag of 1 gives the dialog text with links at 2..6, 7..11 and 12..18 (end exclusive). Any
     * other value gives the main text with links at 7..13, 14..20 and 21..29. The third link is
     * added only when an extra agreement is configured. The offsets must match the chosen string
     * resources, because setSpan throws if a range runs past the text length.
     */
    private SpannableStringBuilder createSpannableString(int agreementFlag){
        String extraAgreement = SplashConfig.getInstance().getExtraAgreement();
        String showText = TextUtils.isEmpty(extraAgreement) ?
                getResources().getString(com.jh.kxts.mi.R.string.zt7)
                : getResources().getString(com.jh.kxts.mi.R.string.z_x);
        // Defaults that apply to the main text; the dialog branch overrides secondLinkStartIndex,
        // and the main branch overrides thirdLinkLength from 6 to 8.
        int secondLinkStartIndex = 14;
        int thirdLinkLength = 6;
        int linkStartIndex;
        int thirdLinkStartIndex;
        // 前两个链接共用同一长度
        int linkLength;

        // Example: for the dialog, linkStartIndex 2 plus linkLength 4 gives the first range [2,
        // 6), and the second range is [7, 11).
        if (agreementFlag == 1) {
            showText = TextUtils.isEmpty(extraAgreement) ?
                    getResources().getString(com.jh.kxts.mi.R.string.gha)
                    : getResources().getString(com.jh.kxts.mi.R.string.fu6);
            linkStartIndex = 2;
            secondLinkStartIndex = 7;
            thirdLinkStartIndex = 12;
            linkLength = 4;
        } else {
            linkStartIndex = 7;
            thirdLinkStartIndex = 21;
            linkLength = 6;
            thirdLinkLength = 8;
        }

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(showText);
        int linkColor;
        int protocolLinkColor;
        // With no extra agreement, only the first two ranges are coloured; thirdLinkStartIndex is
        // computed but never used in that case.
        if(TextUtils.isEmpty(extraAgreement)){
            linkColor = parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 49), Color.BLUE);
            protocolLinkColor = parseColor(HexDecryptUtils.decrypt(new byte[]{}, 21), Color.BLUE);
            // Each colour falls back to Color.BLUE when parseColor rejects the configured string.
            span.setSpan(new ForegroundColorSpan(linkColor), linkStartIndex, linkStartIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置超链接字体颜色
            span.setSpan(new ForegroundColorSpan(protocolLinkColor), secondLinkStartIndex, secondLinkStartIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置超链接字体颜色
        } else {
            linkColor = parseColor(HexDecryptUtils.decrypt(new byte[]{}, 105), Color.BLUE);
            protocolLinkColor = parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 77), Color.BLUE);
            int protocolLinkColor3 = parseColor(HexDecryptUtils.decrypt(new byte[]{}, 141), Color.BLUE);
            span.setSpan(new ForegroundColorSpan(linkColor), linkStartIndex, linkStartIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置超链接字体颜色
            span.setSpan(new ForegroundColorSpan(protocolLinkColor), secondLinkStartIndex, secondLinkStartIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置超链接字体颜色
            span.setSpan(new ForegroundColorSpan(protocolLinkColor3), thirdLinkStartIndex, thirdLinkStartIndex + thirdLinkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置超链接字体颜色
        }

        // First range: records a stats event and opens the user agreement for companyIndex.
        ClickableSpan clickRAC = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                AgreementSettings.getInstance().openUserAgreement(AgreementTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                super.updateDrawState(ds);
                // super sets the default link colour first; this then replaces it with the
                // configured colour, keeping ds.linkColor when parsing fails, and turns the
                // underline off.
                int protocolLinkColor =  parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 153), ds.linkColor);
                ds.setColor(protocolLinkColor);
                ds.setUnderlineText(false);
            }
        };
        // The click span uses the same range as the first colour span, so the tappable area and
        // the coloured area match.
        span.setSpan(clickRAC, linkStartIndex, linkStartIndex + linkLength, 0);

        // Second range opens the privacy policy; here the page is opened before the event is
        // tracked, the reverse of the first link.
        ClickableSpan clickP = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementSettings.getInstance().openPrivacyPolicy(AgreementTipsActivity.this, companyIndex);
                StatsReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 77));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                super.updateDrawState(ds);
                int color = parseColor(HexDecryptUtils.decrypt(new byte[]{}, 74), ds.linkColor);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        span.setSpan(clickP, secondLinkStartIndex, secondLinkStartIndex + linkLength, 0);

        // A third tappable link exists only when SplashConfig reports a non-empty extra agreement,
        // matching the three-link string chosen above.
        if(!TextUtils.isEmpty(extraAgreement)) {
            ClickableSpan clickTA3 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AgreementSettings.getInstance().openExtraAgreement(AgreementTipsActivity.this, companyIndex);
                    StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // 去掉下划线
                    super.updateDrawState(ds);
                    int color = parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 108), ds.linkColor);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };
            span.setSpan(clickTA3, thirdLinkStartIndex, thirdLinkStartIndex + thirdLinkLength, 0);
        }
        return span;

    }

    // A colour name Color cannot parse keeps the given colour.
    private static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * An agreement type of -1 is treated as 6, so an unset type gets the strictest flow: negative
     * button shown, and both decline paths open the second-chance dialog, whose negative button
     * then rejects outright.
     */
    private int getAgreementFlag(){
        int agreementFlag = AgreementSettings.getInstance().getAgreementType();
        if(agreementFlag == -1){
            agreementFlag = 6;
        }
        return agreementFlag;
    }

    /**
     * type is the agreement flag that led here: 2, 3, 5 or 6 from the close button, and 5 or 6
     * from the negative button.
     */
    private void showCancelDialog(final int type){
        StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        cancelDialog = createMyDialog(this, "", getString(R.string.l7b),
                getString(R.string.dqh),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting from the second-chance dialog follows the same steps as the
                        // positive button in onClick: accept, notify onAccepted if a listener is
                        // set, finish.
                        StatsReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 67));
                        cancelDialog.cancel();
                        AdGlobalConfig.getInstance(AgreementTipsActivity.this).acceptAgreement();
                        if (AdGlobalConfig.getInstance(AgreementTipsActivity.this).agreementListener != null) {
                            AdGlobalConfig.getInstance(AgreementTipsActivity.this).agreementListener.onAccepted();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                        // For types 3 and 6 a second decline rejects the agreement; for 2 and 5 it
                        // only dismisses the dialog and shows the main panel again.
                        if(type == 3 || type == 6){
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon never rejects; it always returns to the main panel.
                        StatsReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 154));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // The dialog cannot be dismissed by back or by an outside touch, so one of its three
        // controls must be used, and each of them restores rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The panel is hidden after show() and is made visible again only by the negative or close
        // listeners.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 and 27, when targetSdkVersion is 28 or higher, only a debug line is logged and
        // no orientation is requested; everywhere else the configured orientation is applied.
        if(getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 171));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getScreenOrientation());
        }
        // initActivity and the orientation request both run before super.onCreate and
        // setContentView.
        SplashConfig.getInstance().initActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2s);
        rootView = findViewById(R.id.ry_);
        //设置Dialog宽度铺满
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //强行设置Dialog居中
        getWindow().setGravity(Gravity.CENTER);
        TextView tv_agreement_tip_title_one = (TextView) findViewById(R.id.h63);
        TextView tv_agreement_tip_title_two = (TextView) findViewById(R.id.jpx);
        TextView tv_agreement_tip_title_four = (TextView) findViewById(R.id.w7a);
        tv_agreement_tip_title_one.setVisibility(View.GONE);
        tv_agreement_tip_title_two.setVisibility(View.GONE);
        tv_agreement_tip_title_four.setVisibility(View.GONE);

        // All three title views start out hidden; each configured title that contains one of the
        // marker strings makes its view visible, and several titles can match in one pass.
        String[] titles = SplashConfig.getInstance().getAgreementTitles();
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getAgreementTitles().length; i++) {
                String title = SplashConfig.getInstance().getAgreementTitles()[i];
                if (title.contains(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                    tv_agreement_tip_title_two.setVisibility(View.VISIBLE);
                    tv_agreement_tip_title_two.setText(getResources().getString(R.string.g7w) +
                            getResources().getString(R.string.jbs));
                }
                if (title.contains(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
                    tv_agreement_tip_title_one.setVisibility(View.VISIBLE);
                    tv_agreement_tip_title_one.setText(getResources().getString(R.string.gfo) +
                            getResources().getString(R.string.mrf));
                }
                if (title.contains(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
                    tv_agreement_tip_title_four.setVisibility(View.VISIBLE);
                    tv_agreement_tip_title_four.setText(getResources().getString(R.string.s3i) +
                            getResources().getString(R.string.fgi));
                }
            }
        } else {
            // With no configured titles, the second title view is shown as the default.
            tv_agreement_tip_title_two.setVisibility(View.VISIBLE);
            tv_agreement_tip_title_two.setText(getResources().getString(R.string.g7w) +
                    getResources().getString(R.string.jbs));
        }

        // Must be set before createSpannableString(0) on the next lines, because the link click
        // handlers read companyIndex when they run.
        companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 227), 0);

        TextView tv_agreement_tip = (TextView) findViewById(R.id.jul);
        tv_agreement_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_tip.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(R.id.bp4);
        // The tags 1 = close, 2 = accept and 3 = decline are the values onClick switches on; the
        // age image gets no tag and is matched by its id instead.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.ejb);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.tkd);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.j41);
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 146)
                + SplashConfig.getInstance().getAgeRating());
        // Example: a rating of 2 shows drawable nyj, while 0 or any value outside 1..3 falls to
        // default and hides the image.
        flag = SplashConfig.getInstance().getAgeRating();
        switch (flag) {
            case AGE_CATEGORY_18:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.vsj));
                break;
            case AGE_CATEGORY_16:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nyj));
                break;
            case AGE_CATEGORY_8_16:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.my9));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button is visible only for agreement types 4, 5 and 6; type -1 counts as 6
        // through getAgreementFlag.
        final int agreementFlag = getAgreementFlag();
        if(agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6){
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 38));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the prompt can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips the Activity default that finishes a
        // floating window on an outside touch.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every tagged view holds an Integer, which is unboxed here; untagged views fall through
        // to the id check below.
        if(v.getTag() != null){
            int responseType = (int)v.getTag();
            switch (responseType){
                // Close button: types 2, 3, 5 and 6 get the second-chance dialog; every other type
                // rejects at once.
                case 1:
                    StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222));
                    int agreementFlag = getAgreementFlag();
                    if(agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5
                            || agreementFlag == 6){
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Accept: the same steps as the second-chance dialog's positive button.
                case 2:
                    StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                    AdGlobalConfig.getInstance(this).acceptAgreement();
                    if (AdGlobalConfig.getInstance(this).agreementListener != null) {
                        AdGlobalConfig.getInstance(this).agreementListener.onAccepted();
                    }
                    finish();
                    break;
                // Decline button: only types 5 and 6 get a second chance; type 4, the only other
                // type for which this button is visible, rejects at once.
                case 3:
                    StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    int agreementFlag2 = getAgreementFlag();
                    if(agreementFlag2 == 5 || agreementFlag2 == 6){
                        showCancelDialog(agreementFlag2);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (v.getId() == R.id.j41) {
            // The age-rating URL is looked up for the current flag, and nothing opens when it is
            // empty.
            String url = SplashConfig.getInstance().getAgeTipsUrl(this, flag);
            if (!TextUtils.isEmpty(url)) {
                SplashConfig.getInstance().openUrl(this, url);
            }
        }
    }
}
