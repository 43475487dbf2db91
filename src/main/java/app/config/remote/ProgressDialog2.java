/*
 * Builds its content in code as a vertical layout: a text line with the name and price, a
 * horizontal progress bar, then two buttons labelled from string resources. Callers attach click
 * handlers through the two setters and move the bar with setProgress; no handler is set by the
 * dialog itself.
 */
package app.config.remote;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tz.wdkdz.mig.R;

// The two-channel pay dialog: the order's name and price, a progress bar and one button per pay channel.
public class ProgressDialog2 extends Dialog {
    public final Button positiveButton;
    public final Button negativeButton;
    public final ProgressBar progressBar;

    public ProgressDialog2(Context context, int price, String name) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(context);
        // Name and price are joined with a space: name "Gold" with price 600 shows "Gold 600".
        order.setText(name + " " + price);
        layout.addView(order);
        // The horizontal style makes this a determinate bar; the default spinner style would show
        // no change from setProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar);
        positiveButton = new Button(context);
        positiveButton.setText(R.string.pay_channel_11);
        layout.addView(positiveButton);
        negativeButton = new Button(context);
        negativeButton.setText(R.string.pay_channel_10);
        layout.addView(negativeButton);
        setContentView(layout);
    }

    public void setProgress(float progress) {
        // The fraction is cut off, so 42.9 shows as 42; the bar's default maximum is 100.
        progressBar.setProgress((int) progress);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
