/*
 * Draws a fixed-size filled circle with centred text, using one colour pair and the text 确定 for
 * the confirm type and another pair and 取消 for every other type. The same text becomes the content
 * description, and the view is made clickable.
 */
package com.quanovex.cameraview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 拍摄结果上的圆形按钮：type 1 取消（重拍），type 2 确认。大小为 size × size。
 */
public class TypeButton extends View {
    private static final int TYPE_CONFIRM = 2;

    private final int type;
    private final int size;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TypeButton(Context context, int type, int size) {
        super(context);
        this.type = type;
        this.size = size;
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is a quarter of the button: size 200 gives 50 px text.
        textPaint.setTextSize(size / 4f);
        if (type == TYPE_CONFIRM) {
            circlePaint.setColor(Color.parseColor("#2e7d32"));//深绿底白字
            textPaint.setColor(Color.WHITE);
        } else {
            circlePaint.setColor(Color.parseColor("#eeeeee"));//浅灰底黑字
            textPaint.setColor(Color.BLACK);
        }
        setClickable(true);
        setContentDescription(getText());
    }

    private String getText() {
        return type == TYPE_CONFIRM ? "确定" : "取消";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores what the parent offers, so the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, circlePaint);
        // 文字垂直居中
        float baseline = radius - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getText(), radius, baseline, textPaint);
    }
}
