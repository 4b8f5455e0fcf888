/*
 * Shows one text tab for each comma-separated part of the tip, and keeps the visible and bold tabs
 * in step with the selected index and the features value. Clicks change the selection and call the
 * OnTabText listener only when features is 3. setFeatures and setTip each restyle the tabs, so
 * they may be called in either order.
 */
package com.quanovex.cameraview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拍照/摄像选项条。setTip 的文字按 "," 分成各选项（0 拍照，1 摄像），选中的项为白色粗体。
 * features 3 两项都可选；features 1 只显示拍照，2 只显示摄像，不能切换。
 */
public class CameraShootingSelectView extends LinearLayout {
    private int features = 3;
    private int selected = 0;
    private OnTabText onTabText;

    public CameraShootingSelectView(Context context) {
        this(context, null);
    }

    public CameraShootingSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraShootingSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setFeatures(int features) {
        this.features = features;
        // Features 2 can only film, so the video tab starts selected; any other value selects the
        // photo tab.
        selected = features == 2 ? 1 : 0;
        refresh();
    }

    public void setTip(String tip) {
        removeAllViews();
        // The tip 轻触拍照,长按摄像 builds two tabs, and a tip without commas gives one.
        String[] tabs = tip.split(",");
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also skips a click on the tab already selected, so the listener hears only
                    // real changes. The listener must be set before the first click when features
                    // is 3.
                    if (features == 3 && index != selected) {
                        selected = index;
                        refresh();
                        onTabText.tabMode(index);
                    }
                }
            });
            addView(tab);
        }
        refresh();
    }

    public void setOnTabText(OnTabText onTabText) {
        this.onTabText = onTabText;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // A features value other than 1, 2 or 3 hides every tab.
            boolean shown = features == 3 || (features == 1 && i == 0) || (features == 2 && i == 1);
            tab.setVisibility(shown ? VISIBLE : GONE);
            tab.setTextColor(i == selected ? Color.WHITE : Color.parseColor("#99ffffff"));
            tab.setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabText {
        void tabMode(int tab);
    }
}
