/*
 * Shows a consent agreement in a centered, full-width activity window and records the user's
 * answer through CacheItem. onCreate fills up to three text blocks from StartupConfig labels,
 * builds a linked prompt with createSpannableString, tags the close, positive and negative buttons
 * with 1, 2 and 3, and picks an age tip image from resolveIconType. onClick dispatches on those
 * tags. Accepting saves the cache item and finishes. Closing or declining either clears it and
 * finishes, or, for some values of getAgreementFlag, hides the root view and opens a confirmation
 * dialog built by cancelDialog. The back key is consumed, so the screen is left only through these
 * buttons.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.tz.wdkdz.mig.R;

import sdk.agreement.CacheItem;
import sdk.agreement.dialog.CustomDialog;
import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.StringDecoder2;
import app.config.loader.StartupConfig;
import app.net.http.sign.RemoteConfig;
import app.sdk.ads.EventReporter;
import app.device.info.DeviceUtils;
import app.device.info.LogUtils;

import app.ui.HostActivity;

/**
 * One click listener serves all three buttons and the age tip image; the buttons are told apart by
 * tag and the image by id.
 */
public class AgreementDialogActivity extends HostActivity implements View.OnClickListener
{
    /**
     * Set to INVISIBLE while the confirmation dialog is showing and back to VISIBLE when the user
     * returns from it, so the layout keeps its space in between.
     */
    private View rootView = null;
    private Button closeBtn, negativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Holds the dialog last built by showCancelDialog. Its listeners read this field to cancel it,
     * which works because the field is assigned before show() is called.
     */
    private Dialog cancelDialog;
    /**
     * Keeps the icon type from resolveIconType; it is passed to resolveLabel when the age tip
     * image is tapped.
     */
    public int flag = 0;
    /**
     * Read from an intent extra with default 0 and passed to every link opener in the clickable
     * spans.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode( new byte[] { }
            , 22 );

    /**
     * Unlike the accept path, which calls save() and stop(), this clears the cached state and
     * calls close() on enabled before finishing.
     */
    private void closeDialog() {
        CacheItem.get( AgreementDialogActivity.this ).clear();
        if ( CacheItem.get( AgreementDialogActivity.this ).enabled != null ) {
            CacheItem.get( AgreementDialogActivity.this ).enabled.close();
        }
        AgreementDialogActivity.this.finish();
    }
    @Override
    public void onClick( View v) {
        // Only the three buttons carry tags, so an untagged view can only be the age tip image.
        if ( v.getTag() != null ) {
            // button tags: 1 = close, 2 = positive, 3 = negative
            int index = (Integer) v.getTag();

            switch ( index ) {
                case 1:
                    EventReporter.report( StringDecoder2.decode( new byte[] { }
                            , 145 ) );
                    // For the close button, flags 2, 3, 5 and 6 ask for confirmation and other
                    // values close at once. Example: a remote version of -1 becomes 6, so the
                    // confirmation opens.
                    int agreementFlag = getAgreementFlag();
                    if ( agreementFlag == 2
                            || agreementFlag == 3
                            || agreementFlag == 5
                            || agreementFlag == 6)
                    {
                        showCancelDialog( agreementFlag );
                    } else {
                        closeDialog();
                    }
                    break;

                case 3:
                    EventReporter.report( StringDecoder.decode( new byte[] { }
                            , 76 ) );
                    // The negative button is shown only for flags 4, 5 and 6, so flag 4 closes
                    // directly and only 5 and 6 reach the confirmation.
                    agreementFlag = getAgreementFlag();
                    if ( agreementFlag == 5
                            || agreementFlag == 6)
                    {
                        showCancelDialog( agreementFlag );
                    } else {
                        closeDialog();
                    }
                    break;

                case 2:
                    EventReporter.report( StringDecoder2.decode( new byte[] { }
                            , 1 ) );
                    // Accepting keeps the cached state with save() and stops enabled instead of
                    // closing it, then finishes without the clear() done by closeDialog.
                    CacheItem.get( AgreementDialogActivity.this ).save();
                    if ( CacheItem.get( AgreementDialogActivity.this ).enabled != null ) {
                        CacheItem.get( AgreementDialogActivity.this ).enabled.stop( );
                    }
                    AgreementDialogActivity.this.finish();
                    break;
                default:
                    break;
            }
        }else{
            if ( v.getId() == R.id.agreement_age_tips) {
                // The notice text depends on the stored icon type; an empty result shows no notice
                // dialog.
                String msg = StartupConfig.getInstance().resolveLabel( this, this.flag );
                if ( !TextUtils.isEmpty( msg ) ) {
                    StartupConfig.getInstance().showNoticeDialog(this, msg);
                }
            }
        }
    }
    @Override
    public void onCreate( Bundle bundle ) {
        // With a target SDK of at least P on a device from O up to just below P, no orientation is
        // requested and a warning is logged; on every other combination the orientation comes from
        // getIconType.
        if ( getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P ) {
            LogUtils.logWarn( StringDecoder.decode( new byte[ ] { }
                    , 250 ), StringDecoder.decode( new byte[ ] { }
                    , 246 ) );
        }else {
            setRequestedOrientation( StartupConfig.getInstance( ).getIconType( ) );
        }

        // Window flags are applied before super.onCreate and setContentView, so they are in place
        // when the window is first set up.
        StartupConfig.getInstance( ).applyWindowFlags( this );
        super.onCreate( bundle );
        setContentView( R.layout.agreement_dialog );
        rootView = findViewById( R.id.agreement_root );
        // Width MATCH_PARENT, height WRAP_CONTENT and centered gravity make the activity window
        // sit like a dialog; this runs after setContentView.
        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        getWindow().setGravity( Gravity.CENTER );
        TextView content1 = findViewById( R.id.agreement_device_text );
        TextView content2 = findViewById( R.id.agreement_service_text );
        TextView content3 = findViewById( R.id.agreement_storage_text );
        // All three blocks start hidden, and only those matched below become visible.
        content1.setVisibility( View.GONE );
        content2.setVisibility( View.GONE );
        content3.setVisibility( View.GONE );
        final String[] labels = StartupConfig.getInstance( ).getLabels( );
        final boolean any = labels != null && labels.length > 0;
        // With a null or empty label array, only the service block is shown, with the same text as
        // a service keyword match gives.
        if ( any == false ) {
            content2.setVisibility( View.VISIBLE );
            content2.setText( getResources( ).getString( R.string.agreement_service_intro ) +
                    getResources( ).getString( R.string.agreement_service_consent ) );
        } else {
            int n = 0;
            // Each label is tested against three substrings, so one label can reveal several
            // blocks. Matching again later only re-sets the same text. The array is fetched again
            // on every pass and for every index.
            while ( n < StartupConfig.getInstance( ).getLabels( ).length ) {
                final String label = StartupConfig.getInstance( ).getLabels( ) [ n];
                if ( label.contains( StringDecoder.decode( new byte[ ] { }
                        , 184 ) ) ) {
                    content2.setVisibility( View.VISIBLE );
                    content2.setText(
                            getResources().getString(R.string.agreement_service_intro) + getResources().getString(R.string.agreement_service_consent)
                    );
                }
                if ( label.contains( StringDecoder2.decode( new byte[ ] { }
                        , 77 ) ) ) {
                    content1.setVisibility( View.VISIBLE );

                    content1.setText(
                            getResources().getString( R.string.agreement_device_intro) + getResources( ).getString( R.string.agreement_device_use )
                    );
                }
                if ( label .contains( StringDecoder.decode( new byte[ ] { }
                        , 26 ) ) ) {
                    content3.setVisibility( View.VISIBLE );
                    content3.setText(
                            getResources().getString(R.string.agreement_storage_intro)+getResources().getString(R.string.agreement_storage_use)
                    );
                }
                n++;
            }
        }
        // Falls back to 0 when the intent has no such extra.
        companyIndex
                = getIntent().getIntExtra(
                        StringDecoder2.decode(new byte[]{}, 62)
                ,0
        );

        TextView link = findViewById(R.id.agreement_link);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 builds the main reading prompt with its link ranges.
        link.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.agreement_close_button);
        // These tag values must match the cases in onClick: 1 is close, 3 is negative and 2 is
        // positive.
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.agreement_negative_button);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.agreement_positive_button);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById( R.id.agreement_age_tips );
        LogUtils.logWarn(StringDecoder2.decode( new byte[] { }
                , 116 ), StringDecoder2.decode( new byte[] { }
                , 231 )+StartupConfig.getInstance().resolveIconType( ) );
        // Icon types 1 to 3 pick one of three drawables. Any other value hides the image, which
        // then never receives a click.
        int iconType = StartupConfig.getInstance( ).resolveIconType( );
        flag = iconType;
        switch ( iconType ) {
            case 1:
                ageAppropriateTips.setVisibility( View.VISIBLE );
                ageAppropriateTips.setImageDrawable( getResources().getDrawable( R.drawable.age_tips_one ) );
                break;
            case 2:
                ageAppropriateTips.setVisibility( View.VISIBLE );
                ageAppropriateTips.setImageDrawable( getResources().getDrawable( R.drawable.age_tips_two ) );
                break;
            case 3:
                ageAppropriateTips.setVisibility( View.VISIBLE );
                ageAppropriateTips.setImageDrawable( getResources().getDrawable( R.drawable.age_tips_three ) );
                break;
            default:
                ageAppropriateTips.setVisibility( View.GONE );
                break;
        }

        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local value comes from getAgreementFlag and is separate from the field flag, which
        // keeps the icon type.
        int flag = getAgreementFlag();
        // The negative button appears only for flags 4, 5 and 6. The default of 6 from an unset
        // version therefore shows it.
        if (flag == 4 || flag == 5 || flag == 6){
            negativeBtn.setVisibility( View.VISIBLE );
        }else {
            negativeBtn.setVisibility(View.GONE);
        }

        // Immersive mode is set after the content and buttons are in place, and the final report
        // is sent at the end of setup.
        DeviceUtils.setImmersiveMode(AgreementDialogActivity.this);
        EventReporter.report(StringDecoder2.decode(new byte[]{}
                , 12));
    }

    // an unset value (-1) falls back to 6
    private int getAgreementFlag() {
        // With an unset version, both close and negative open the confirmation, and its decline
        // button then closes the screen.
        int ver = RemoteConfig.obtain().getVersion();
        return ver == -1 ? 6 : ver;
    }

    /**
     * msg becomes the first button's text and btn2 the second's. l1, l2 and l3 go to the first
     * button, the second button and the close image. A null listener leaves that view with no
     * handler. The body text is the type 1 prompt from createSpannableString.
     */
    private Dialog cancelDialog(Context context
            , String title
            , String msg
            , String btn2
            , View.OnClickListener l1
            , View.OnClickListener l2
            , View.OnClickListener l3)
    {
        final Dialog di = new CustomDialog(
                context, 330.0F, ViewGroup.LayoutParams.WRAP_CONTENT
                , R.layout.agreement_cancel_dialog, R.style.agreement_dialog
        );
        di.setContentView(R.layout.agreement_cancel_dialog);
        TextView contentView = di.findViewById(R.id.cancel_content);
        Button firstButton = di.findViewById(R.id.cancel_first_button);
        Button secondButton = di.findViewById(R.id.cancel_second_button);
        AppCompatImageView imageView = di.findViewById(R.id.cancel_close);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The prompt is rebuilt here rather than shared, so its link spans open the same three
        // links for the current companyIndex.
        contentView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        firstButton.setText(msg);
        secondButton.setText(btn2);
        if(l1 != null){
            firstButton.setOnClickListener(l1);
        }
        if(l2 != null){
            secondButton.setOnClickListener(l2);
        }
        if(l3 != null){
            imageView.setOnClickListener(l3);
        }
        return di;
    }
    /**
     * Builds the prompt text with colored, clickable ranges at fixed character offsets, which must
     * fit the chosen string resource. For type 0 the ranges are [7,13) and [14,20), plus [21,29)
     * when versionName is non-empty. For type 1 they are [2,6), [7,11) and [12,18). If a resource
     * is shorter than a range end, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type){

        String val = StartupConfig.getInstance().getVersionName();
        String title = TextUtils.isEmpty(val) ? getResources().getString(R.string.agreement_read_prompt)
                : getResources().getString(R.string.agreement_read_prompt_third_party);

        // start offsets and lengths of the link ranges inside the text
        int start1 = TextUtils.isEmpty(val) ? 7 : 7;
        int len1 = 6;

        int start2 = TextUtils.isEmpty(val) ? 14 : 14;
        int len2 = 6;

        int start3 = TextUtils.isEmpty(val) ? 0 : 21;
        int len3 = 8;

        // Type 1 swaps in the continue prompt and its shorter offsets, in place of the reading
        // prompt.
        if( type == 1) {
            title = TextUtils.isEmpty( val ) ? getResources().getString( R.string.agreement_continue_prompt )
                    : getResources().getString( R.string.agreement_continue_prompt_third_party );
            start1 = TextUtils.isEmpty( val ) ? 2 : 2;
            len1 = TextUtils.isEmpty( val ) ? 4 : 4;

            start2 = TextUtils.isEmpty( val ) ? 7 : 7;
            len2 = TextUtils.isEmpty( val ) ? 4 : 4;

            start3 = TextUtils.isEmpty( val ) ? 0 : 12;
            len3 = 6;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append( title );

        // An empty versionName gives two colored ranges; otherwise a third range is colored,
        // matching the third clickable span added later.
        if(TextUtils.isEmpty(val))
        {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}
                    , 63)))
                    , start1, start1+len1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}
                    , 114)))
                    , start2, start2+len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}
                    , 0)))
                    , start1, start1+len1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}
                    , 149)))
                    , start2, start2+len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}
                    , 110)))
                    , start3, start3+len3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first range reports an event and opens the first link for companyIndex.
        // updateDrawState recolors it and removes the underline a ClickableSpan draws by default.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.report(StringDecoder.decode(new byte[]{}
                        , 189));
                RemoteConfig.obtain().openFirstLink(AgreementDialogActivity.this, companyIndex);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}
                        , 158)));
                ds.setUnderlineText(false);
            }
        }, start1, start1+len1, 0);
        // The second range opens the second link and then reports, which is the reverse order of
        // the first span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.obtain().openSecondLink(AgreementDialogActivity.this, companyIndex);
                EventReporter.report(StringDecoder.decode(new byte[]{}
                        , 207));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}
                        , 49)));
                ds.setUnderlineText(false);
            }
        }, start2, start2+len2, 0);
        // The third link exists only with a non-empty versionName, the same condition that picks
        // the third party prompt and its offsets.
        if( !TextUtils.isEmpty(val) )
        {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.obtain().openThirdLink(AgreementDialogActivity.this, companyIndex);
                    EventReporter.report(StringDecoder.decode(new byte[]{}
                            , 107));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}
                            , 249)));
                    ds.setUnderlineText(false);
                }
            }, start3, start3 + len3, 0);
        }
        return builder;
    }
    /**
     * Builds the confirmation for the given flag, shows it, and hides the main content. Its first
     * button takes the same save, stop and finish path as the positive button. The close image
     * cancels the dialog and shows the main content again.
     */
    private void  showCancelDialog( int agreementFlag  )
    {
        EventReporter.report( StringDecoder.decode( new byte[] { }
                , 172 ) ) ;
        this.cancelDialog = cancelDialog( AgreementDialogActivity.this
                ,  ""
                ,  getString( R.string.agreement_accept_continue )
                ,  getString( R.string.agreement_still_decline )
                ,  new View.OnClickListener( ) {
                                    @Override
                                    public void onClick( View view ) {
                                        EventReporter.report( StringDecoder.decode( new byte[] { }
                                                , 58 ) ) ;
                                        cancelDialog.cancel( ) ;
                                        CacheItem.get( AgreementDialogActivity.this ).save( ) ;
                                        if ( CacheItem.get( AgreementDialogActivity.this ).enabled != null ) {
                                            CacheItem.get( AgreementDialogActivity.this ).enabled.stop( ) ;
                                        }
                                        finish( ) ; } }
                , new View.OnClickListener( ) {
                                    @Override
                                    public void onClick( View view ) {
                                        EventReporter.report( StringDecoder2.decode( new byte[] { }
                                                , 114 ) ) ;
                                        // For flags 3 and 6, confirming the decline closes the
                                        // screen through closeDialog. For flags 2 and 5 it returns
                                        // to the main content. Example: flag 2 from the close
                                        // button, then the second button, brings the agreement
                                        // back.
                                        if ( agreementFlag == 3
                                                || agreementFlag == 6 ) {
                                            AgreementDialogActivity.this.cancelDialog.cancel( ) ;
                                            closeDialog( ) ;
                                        } else {
                                            AgreementDialogActivity.this.cancelDialog.cancel( ) ;
                                            rootView.setVisibility( View.VISIBLE ) ;
                                        }
                                    }
                                }

                , new View.OnClickListener( ) { @Override public void onClick( View v ) {
                                    EventReporter.report( StringDecoder2.decode( new byte[] { }
                                            , 125 ) ) ;
                                    cancelDialog.cancel( ) ;
                                    rootView.setVisibility( View.VISIBLE ) ;
                                }

                            } ) ;

        // Turning off back-key and outside-touch dismissal leaves the three listeners as the only
        // way out, and each of them either finishes the activity or makes rootView visible again.
        this.cancelDialog.setCancelable( false ) ;
        this.cancelDialog.setCanceledOnTouchOutside( false );
        this.cancelDialog.show( ) ;
        this.rootView.setVisibility( View.INVISIBLE ) ; }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // The back key is consumed so the agreement cannot be dismissed without one of its
        // buttons; other keys get the default handling.
        if( keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown( keyCode, event );
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view handles are reported as not consumed by the activity.
        return false;
    }
}
