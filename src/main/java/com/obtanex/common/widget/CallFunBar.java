/*
 * A bar inflated into this frame with two button areas and a background area. Taps on either
 * button area are forwarded to the listener passed to setOnClickListener, and a tap on the
 * background hides the bar. Showing and hiding animate only the inner bar layout and report the
 * change to the FocusChangeListener, and isShown reflects that inner layout.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class CallFunBar extends FrameLayout implements View.OnClickListener
{
    private TextView callText;
    private FocusChangeListener showListener;
	private Context context;
	private View.OnClickListener clickListener;
	private LinearLayout funBarLayout;
	private ImageView  callImage,calloutImage;
	
	public CallFunBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.callfun_bar, this);
		bindViews();
	}
	
	private void bindViews()
	{
         this.findViewById(R.id.fun_bar_layout).setOnClickListener(this);
	  	 this.findViewById(R.id.fun_bar_call_layout).setOnClickListener(this);
	     this.findViewById(R.id.fun_bar_callout_layout).setOnClickListener(this);
	     
	     funBarLayout = (LinearLayout)findViewById(R.id.fun_bar_layout);

         callImage = (ImageView) findViewById(R.id.call_image);
         calloutImage = (ImageView) findViewById(R.id.callout_image);

         callText = (TextView) findViewById(R.id.call_text);
         callText.setTextColor(Color.parseColor("#ffffff"));
	}
	/**
	 * Reports the inner bar layout, since setVisibility below changes that layout rather than this
	 * frame.
	 */
	@Override
    public boolean isShown()
    {
        return funBarLayout.isShown();
    }

	@Override
	public void onClick(View v)
	{
	   switch(v.getId())
	   {
	      case R.id.fun_bar_call_layout:
	    	  if(clickListener != null)
	    	     clickListener.onClick(v);
	    	  break;
	      case R.id.fun_bar_layout:
	    	  // Calls the override below, so the bar animates out and the show listener is told.
	    	  this.setVisibility(View.GONE);
	    	  break;
	      case R.id.fun_bar_callout_layout:
	    	  if(clickListener != null)
	   	    	clickListener.onClick(v);
	    	  break;
	   }
	}
    
    /**
     * true switches the call icon and text to green; false restores both icons and white text, so
     * the call-out icon is reset only in that branch.
     */
    public void setCallingStyle(boolean isCalling){
		if(isCalling){
			callImage.setImageResource(R.drawable.fun_bar_call_btn_green);
			callText.setTextColor(Color.parseColor("#4da68a"));
		}else{
			callImage.setImageResource(R.drawable.fun_bar_call_btn);
			calloutImage.setImageResource(R.drawable.fun_bar_callout_btn);
			callText.setTextColor(Color.parseColor("#ffffff"));
		}
	}
    
	/**
	 * Stored as well as passed to super, so onClick can forward button taps to the same listener.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{	   
	   super.setOnClickListener(l);
	   this.clickListener = l;
	}
	
	public void setOnShowViewListener(FocusChangeListener l)
	{
		this.showListener = l;
	} 
	
    @Override
    public void setVisibility(int visibility)
    {
        // VISIBLE and GONE animate the inner layout and notify showListener; any other value, such
        // as INVISIBLE, does nothing. super is never called, so this frame's own visibility stays
        // as it was.
        if (visibility == View.VISIBLE)
        {
            this.funBarLayout.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_in));
            this.funBarLayout.setVisibility(VISIBLE);
            if (this.showListener != null)
            {
                this.showListener.onFocusChanged(true, this);
            }
        }
        else if (visibility == View.GONE)
        {
            this.funBarLayout.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_down_out));
            // GONE is applied to the inner layout as INVISIBLE, so the layout keeps its space.
            this.funBarLayout.setVisibility(INVISIBLE);
            if (this.showListener != null)
            {
                this.showListener.onFocusChanged(false, this);
            }
        }

    }
}
