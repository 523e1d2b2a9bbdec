/*
 * Builds a title bar entirely in code: a black strip 46dp high with a left back button, a right
 * button and a title that fills the space between them. The buttons carry tag and id 1 (left) and
 * 2 (right). onClick forwards the tag to the registered OnTitleBarItemClickListener. The public
 * setters change text, colours, drawables, padding and layout after construction, and setMode
 * chooses which buttons are visible.
 */
package com.cyronex.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyronex.android.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private TextView leftTextView, titleTextView;
    private TextView rightTextView;
    /**
     * Screen density used to turn dp into pixels; with density 2.0, 46dp becomes 92px. Every cast
     * truncates, so 46 × 1.5 gives 69.
     */
    private float density;
    private OnTitleBarItemClickListener onTitleBarItemClickListener;

    /**
     * Receives 1 for the left button and 2 for the right button.
     */
    public interface OnTitleBarItemClickListener {

        public void onTitleBarItemClick(int id);

    }

    /**
     * Values for setMode; any other value leaves the buttons unchanged.
     */
    public static final int MODE_BOTH = 0;
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_NONE = 3;

    /**
     * Delegates with null attributes so both constructors build the same view tree.
     */
    public TitleBarView(Context context) {

        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {

        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        RelativeLayout outerLayout = new RelativeLayout(context);
        outerLayout.setGravity(Gravity.CENTER_VERTICAL);
        outerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.relativeLayout = new RelativeLayout(context);
        this.relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.relativeLayout.setBackgroundColor(getResources().getColor(R.color.black));
        this.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (46 * density)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 0, (int) (density * 10), 0);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The title sits between the views whose ids are 1 and 2. This only works because the two
        // buttons receive those ids below.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams3.addRule(RelativeLayout.RIGHT_OF, 1);
        layoutParams3.addRule(RelativeLayout.LEFT_OF, 2);
        leftTextView = new TextView(context);
        leftTextView.setTextColor(getResources().getColor(R.color.white));
        leftTextView.setTextSize(17);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        leftTextView.setPadding((int) (density * 10), 0, (int) (density * 10), 0);
        leftTextView.setIncludeFontPadding(false);
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_selector, 0, 0, 0);
        leftTextView.setCompoundDrawablePadding((int) (5 * density));
        leftTextView.setClickable(true);
        leftTextView.setOnClickListener(this);
        // The tag is what onClick reports to the listener; the id is what the title's RIGHT_OF and
        // LEFT_OF rules refer to. Keep both equal when changing them.
        leftTextView.setTag(1);
        leftTextView.setId(1);
        this.relativeLayout.addView(leftTextView, layoutParams);
        rightTextView = new TextView(context);
        rightTextView.setTextColor(getResources().getColor(R.color.yellow));
        rightTextView.setTextSize(17);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 10dp on the left, top and bottom and none on the right, because layoutParams2
        // already adds a 10dp right margin.
        rightTextView.setPadding((int) (density * 10), (int) (density * 10),
                0, (int) (density * 10));
        rightTextView.setIncludeFontPadding(false);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightTextView.setCompoundDrawablePadding((int) (5 * density));
        rightTextView.setClickable(true);
        rightTextView.setOnClickListener(this);
        rightTextView.setTag(2);
        rightTextView.setId(2);
        this.relativeLayout.addView(rightTextView, layoutParams2);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        titleTextView.setTextSize(17);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleTextView.setCompoundDrawablePadding((int) (5 * density));
        titleTextView.setIncludeFontPadding(false);
        // Keeps the title on one line and cuts long text with an ellipsis instead of pushing the
        // buttons aside.
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The title has no click listener, so tag 0 is never sent to the listener.
        titleTextView.setTag(0);
        this.relativeLayout.addView(titleTextView, layoutParams3);
        outerLayout.addView(this.relativeLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (46 * density)));
        addView(outerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftButtonText(String text) {

        leftTextView.setText(text);
    }

    public void setRightButtonText(String text) {

        rightTextView.setText(text);
    }

    public void setTitle(String title) {

        titleTextView.setText(title);
    }

    public void setLeftButtonTextColor(int leftButtonTextColor) {

        leftTextView.setTextColor(leftButtonTextColor);
    }

    public void setRightButtonTextColor(int rightButtonTextColor) {

        rightTextView.setTextColor(rightButtonTextColor);
    }

    public void setRightButtonTextSize(int rightButtonTextSize) {

        rightTextView.setTextSize(rightButtonTextSize);
    }

    public void setTitleTextColor(int titleTextColor) {

        titleTextView.setTextColor(titleTextColor);
    }

    /**
     * true restores the default back arrow to the left of the text; false removes all drawables
     * from the left button.
     */
    public void setLeftButtonDrawableLeft(boolean flag) {

        if (flag) {
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.back_selector, 0, 0, 0);
        } else {
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Despite its name, this places the return_back drawable on the right side of the text; false
     * clears it.
     */
    public void setRightButtonDrawableLeft(boolean flag) {

        if (flag) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.return_back, 0);
        } else {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * The drawable id is always placed to the left of the text and replaces any existing
     * drawables; 0 removes them.
     */
    public void setLeftButtonDrawable(int leftButtonDrawable) {

        leftTextView.setCompoundDrawablesWithIntrinsicBounds(
                leftButtonDrawable, 0, 0, 0);
    }

    /**
     * Replaces the title's layout params with wrap-content centred in the parent. This drops the
     * RIGHT_OF and LEFT_OF rules, so a long title can overlap the buttons. The drawable goes to
     * the right of the text.
     */
    public void setTitleDrawable(int titleDrawable) {

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(layoutParams3);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                titleDrawable, 0);
    }

    /**
     * The argument is in dp and converted with density; for example, 5 at density 3.0 gives 15px.
     */
    public void setLeftButtonDrawablePadding(int leftButtonPadding) {

        leftTextView.setCompoundDrawablePadding((int) (leftButtonPadding * density));
    }

    public void setRightButtonDrawable(int rightButtonDrawable) {

        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                rightButtonDrawable, 0);
    }

    public void setRightButtonDrawablePadding(int rightButtonPadding) {

        rightTextView.setCompoundDrawablePadding((int) (rightButtonPadding * density));
    }

    public void setRightButtonBackground(int rightButtonColor) {

        rightTextView.setBackgroundColor(rightButtonColor);
    }

    /**
     * Applies fixed padding of 8, 5, 8 and 6 dp (left, top, right, bottom), replacing the padding
     * set in the constructor.
     */
    public void setRightButtonPadding() {

        rightTextView.setPadding((int) (density * 8), (int) (density * 5),
                (int) (density * 8), (int) (density * 6));
    }

    public void setRightButtonAlpha(float alpha) {

        rightTextView.setAlpha(alpha);
    }

    /**
     * Controls whether touches on the right button are delivered to onClick.
     */
    public void setRightButtonClickable(boolean flag) {

        rightTextView.setClickable(flag);
    }

    /**
     * An anchor of 0 removes the RIGHT_OF and LEFT_OF rules. The title then spans the whole bar,
     * so its centred gravity centres the text on the full width. The params object is changed in
     * place.
     */
    public void setTitleWidthWrapContentAndCenter() {

        RelativeLayout.LayoutParams reLayoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        reLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        reLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
    }

    /**
     * INVISIBLE keeps the hidden button's space, so the title does not move. MODE_LEFT and
     * MODE_NONE also give the right button a back_selector drawable, which is seen only once a
     * later mode makes that button visible.
     */
    public void setMode(int mode) {

        if (mode == MODE_BOTH) {
            leftTextView.setVisibility(VISIBLE);
            rightTextView.setVisibility(VISIBLE);
        } else if (mode == MODE_LEFT) {
            leftTextView.setVisibility(VISIBLE);
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.back_selector, 0);
            rightTextView.setVisibility(INVISIBLE);
        } else if (mode == MODE_RIGHT) {
            leftTextView.setVisibility(INVISIBLE);
            rightTextView.setVisibility(VISIBLE);
        } else if (mode == MODE_NONE) {
            leftTextView.setVisibility(INVISIBLE);
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.back_selector, 0);
            rightTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {

        relativeLayout.setBackgroundColor(color);
    }

    public void setOnItemClickListener(
            OnTitleBarItemClickListener onTitleBarItemClickListener) {

        this.onTitleBarItemClickListener = onTitleBarItemClickListener;
    }

    @Override
    public void onClick(final View view) {

        if (onTitleBarItemClickListener != null) {
            onTitleBarItemClickListener.onTitleBarItemClick((Integer) view.getTag());
        }
    }

}
