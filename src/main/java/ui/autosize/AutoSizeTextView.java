/*
 * A TextView that shrinks or grows its text so that one line fits the width it was measured at.
 * onMeasure stores the available width minus padding. onDraw then measures the current text at the
 * current size, scales the size in proportion, and clamps it between the min and max. It applies
 * the result in pixels before drawing.
 */
package ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tz.wdkdz.mig.R;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;
import app.ids.DeviceUtils;
import app.device.info.LogUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * These initial values are replaced in init by pixel values converted from 8, 14 and 6 dp.
     */
    public float minTextSize = 4f;					// 最小字体8dp
    public float maxTextSize = 10f;				// 最大字体14dp
    public float padding = 6f;						// 左右边距6dp
    /**
     * Zero until the first onMeasure, so a draw before measuring scales any non-empty text down to
     * minTextSize.
     */
    public int maxLineWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 测量文字宽度
     */
    public int measureTextWidth(Paint paint, String str) {
        // Rounding each character's width up separately gives a total at least as wide as the
        // text; null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 设置最小字体
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * 设置最大字体
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 设置左右边距
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * The constructor chain can call this up to three times; each pass recomputes everything, so
     * the result is the same.
     */
    public final void init(Context context, AttributeSet attrs){
        minTextSize = DeviceUtils.dpToPx(context, 8f);
        maxTextSize = DeviceUtils.dpToPx(context, 14f);
        padding = DeviceUtils.dpToPx(context, 6f);

        if(attrs!=null){
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.lf_padding, R.attr.max_textsize, R.attr.min_textsize});
            // TypedArray indices follow the order of the attribute array (0 padding, 1 max, 2
            // min); an attribute that is not set keeps its dp default.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            padding = ta.getDimension(0, padding);
            ta.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float viewFontSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());

        if(textWidth > maxLineWidth){
            // Assumes width scales linearly with size: 300 px of text at 30 px against a 200 px
            // line gives 200 / (300 / 30) = 20 px.
            viewFontSize = maxLineWidth / (textWidth/viewFontSize);
        }
        if(viewFontSize<minTextSize){
            viewFontSize = minTextSize;
        }
        // The max clamp runs last, so if minTextSize exceeds maxTextSize, the max wins.
        if(viewFontSize>maxTextSize){
            viewFontSize = maxTextSize;
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 73)+viewFontSize);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 96)+maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, viewFontSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is subtracted once from the full spec width, not once per side.
        maxLineWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) - padding);
    }

}
