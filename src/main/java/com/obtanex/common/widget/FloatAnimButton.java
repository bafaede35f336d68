/*
 * Inflates a layout with a show/hide button and a wrapper of icon buttons. The constructor sets up
 * the FloatAnimUtils offsets, finds the views, then attaches a toggle listener to the show/hide
 * button and an indexed item listener to each wrapper child. Both listeners receive this widget,
 * and expanded and smallIconClickListener are package-visible.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.FloatAnimUtils;

public class FloatAnimButton extends RelativeLayout
{
    private Context context;
    RelativeLayout buttonsWrapper;
    private RelativeLayout showHideButton;
    ImageView showHideIcon;
    // 小图标点击监听器
    View.OnClickListener smallIconClickListener;

    boolean expanded;

    /**
     * 初始化视图，设置显示/隐藏按钮的监听，设置每个小按钮对应的监听事件
     */
    public FloatAnimButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Offsets are set up before the views are built and the listeners attached.
        FloatAnimUtils.initOffsets(context);
        initViews();
        bindListeners();
    }

    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.float_anim_left_button, this);
        buttonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
        showHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
        showHideIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
    }

    private void bindListeners()
    {
        showHideButton.setOnClickListener(new FloatAnimToggleListener(this));
        ImageView buttonIcon;
        // Every child of the wrapper must be an ImageView or the cast throws; each listener gets
        // its icon and its index i, which is 0 for the first child.
        for (int i = 0; i < buttonsWrapper.getChildCount(); ++i)
        {
            buttonIcon = (ImageView) buttonsWrapper.getChildAt(i);
            buttonIcon.setOnClickListener(new FloatAnimItemClickListener(this, buttonIcon, i));
        }
    }

    public void setSmallIconClickListener(View.OnClickListener listener)
    {
        this.smallIconClickListener = listener;
    }
}
