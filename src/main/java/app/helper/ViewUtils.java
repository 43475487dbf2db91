/*
 * Wraps view inflation and lookup so callers can tag the resulting view with a ClickAreaType,
 * stored as a string under a view-tag key from ResourceLookup and read back by getClickAreaType.
 * Every inflate and find variant funnels into one of the two inflating cores or findViewById, and
 * tags only when both the view and the type are non-null. It also shortens TextView text that
 * overflows its width, deferring the check until layout when needed, and measures how much of a
 * view is on screen.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.ids.DeviceUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ViewUtils {

    public static View inflateView(ViewGroup rootView, int resId) {
        // Passes attachToRoot false, so the view gets rootView's layout params but is not added to
        // it.
        return inflateViewWithAttachAndClickArea(rootView, resId, false, null);
    }

    public static <T extends View> T findView(Activity activity, int resId) {
        return activity.findViewById(resId);
    }

    public static View inflateViewWithClickArea(Context context, int resourceId, ClickAreaType clickAreaType) {
        return inflateViewInGroupWithClickArea(context, resourceId, null, clickAreaType);
    }

    public static View inflateViewInGroupWithClickArea(Context context, int resourceId, ViewGroup root, ClickAreaType clickAreaType) {
        // With a null root the inflater returns the new view unattached; with a root it attaches
        // the view and returns the root, so the tag then lands on the root.
        View result = LayoutInflater.from(context).inflate(resourceId, root);
        if (result != null && clickAreaType != null) {
            setClickAreaTag(result, clickAreaType);
        }

        return result;
    }

    public static <T extends View> T findViewWithClickArea(View rootView, int resId, ClickAreaType clickAreaType) {
        T result = findChildView(rootView, resId);
        if (result != null && clickAreaType != null) {
            setClickAreaTag(result, clickAreaType);
        }

        return result;
    }


    public static <T extends View> ClickAreaType getClickAreaType(T t) {
        if (t == null) {
            return null;
        }

        Object object = t.getTag(ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 31)));

        // A missing or non-String tag yields null; otherwise ClickAreaType.typeOf maps the stored
        // string back.
        if (!(object instanceof String )) {
            return null;
        }

        return ClickAreaType.typeOf((String) object);
    }

    /**
     * Shortens the text shown by the TextView when it does not fit its width.
     */
    public static void ellipsizeText(TextView t) {
        ellipsize(t);
    }

    public static View inflateViewInGroup(Context context, int resId, ViewGroup parent) {
        return inflateViewInGroupWithClickArea(context, resId, parent, null);
    }

    public static boolean isViewAttached(View view) {
        // Before KitKat there is no isAttachedToWindow, so a non-null window token serves as the
        // attachment test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static View inflateViewWithAttach(ViewGroup viewGroup, int resourceId, boolean attachToRoot) {
        return inflateViewWithAttachAndClickArea(viewGroup, resourceId, attachToRoot, null);
    }

    public static <T extends View> T findChildView(View rootView, int resId) {
        return rootView.findViewById(resId);
    }

    public static void ellipsize(TextView linkTxt) {

        CharSequence ellipsized = linkTxt.getText();
        if (ellipsized == null) {
            return;
        }

        String origin = ellipsized.toString();

        if (TextUtils.isEmpty(origin)) {
            return;
        }
        TextPaint paint = linkTxt.getPaint();

        if (paint == null) {
            return;
        }

        int textWidth = (int) paint.measureText(origin);

        // Before layout getWidth is 0, so this is non-positive and the text is always treated as
        // overflowing.
        int maxWidth = linkTxt.getWidth() - linkTxt.getPaddingLeft() - linkTxt.getPaddingRight();

        // Only text that fits strictly is left untouched; an exact fit still counts as overflow.
        if (maxWidth > textWidth) {
            return;
        }

        // A 10-char label becomes its first 6 chars plus a decoded suffix; text of 6 chars or
        // fewer keeps its content but is still re-measured and resized.
        if (origin.length() > 6) {
            origin = origin.substring(0, 6) + StringDecoder.decode(new byte[]{}, 50);
        }

        textWidth = (int) paint.measureText(origin);
        ViewGroup.LayoutParams layoutParams = linkTxt.getLayoutParams();
        if (layoutParams != null) {
            // The width is set to the shortened text plus padding plus 6dp of slack, so the view
            // shrinks to fit the new text.
            layoutParams.width = textWidth + linkTxt.getPaddingLeft() + linkTxt.getPaddingRight() + DeviceUtils.dpToPx(linkTxt.getContext(), 6.0F);
        }

        linkTxt.setLayoutParams(layoutParams);
        linkTxt.setText(origin);
    }

    /**
     * Inflates a layout into rootView and sets the specified ClickAreaType as the view's tag.
     *
     * @param rootView       parent ViewGroup of the inflated view
     * @param resource       view's layout id
     * @param attachToRoot   whether attach to rootView
     * @param clickAreaType  ClickAreaType to set into View tag
     * @return view
     */
    public static View inflateViewWithAttachAndClickArea(ViewGroup rootView, int resource, boolean attachToRoot, ClickAreaType clickAreaType) {
        // The inflater takes rootView's context, so rootView must be non-null here.
        View v = LayoutInflater.from(rootView.getContext()).inflate(resource, rootView, attachToRoot);
        if (v != null && clickAreaType != null) {
            setClickAreaTag(v, clickAreaType);
        }

        return v;
    }

    public static <T extends View> void setClickAreaTag(T t, ClickAreaType clickAreaType) {
        // Stores clickAreaType.getTag() rather than the type itself, which is why getClickAreaType
        // expects a String.
        t.setTag(ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 72)), clickAreaType.getTag());
    }

    public static void ellipsizeWhenLaidOut(final TextView t) {
        // A positive width means layout has happened, so the text is measured now; otherwise the
        // check waits for a layout pass with a real width.
        if (t.getWidth() > 0) {
            ellipsize(t);
        } else {
            ViewTreeObserver vto = t.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (t.getWidth() > 0) {
                                // The listener removes itself at the first pass with a positive
                                // width, so it ignores earlier passes and shortens the text only
                                // once.
                                t.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ellipsizeText(t);
                            }
                        }
                    });
        }
    }

    public static boolean isViewVisible(View view, double ratio) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }

        Rect rect = new Rect();

        if (view.getGlobalVisibleRect(rect)) {
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            if (viewHeight <= 0 || viewWidth <= 0) {
                return false;
            }
            // Only the visible height counts: with ratio 0.5 and a 200px-tall view, at least 100px
            // must be on screen, and horizontal clipping is ignored.
            return rect.bottom - rect.top >= viewHeight * ratio;
        }
        return false;
    }

    public static View inflateViewNoGroup(Context context, int resourceId) {
        return inflateViewInGroupWithClickArea(context, resourceId, null, null);
    }

    public static <T extends View> T findActivityViewWithClickArea(Activity activity, int resourceId, ClickAreaType clickAreaType) {
        T t = findView(activity, resourceId);
        if (t != null && clickAreaType != null) {
            setClickAreaTag(t, clickAreaType);
        }

        return t;
    }

}
