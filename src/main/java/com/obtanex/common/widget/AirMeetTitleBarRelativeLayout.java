/*
 * Custom title bar that inflates its layout into itself and caches the title, set button, set text
 * and new-message views from it. Only the two-argument constructor, used when inflating from XML,
 * reads the title_info attributes to fill the title, background color, set icon and set text.
 * Clicks pass through onClick, which first calls the general listener and then dispatches by view
 * id to the back or set callback. The setters act on the cached child views, so initViews must run
 * in every constructor before any of them is called.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.quameeting.Styleables;
import com.obtanex.util.CommonUtils;

public class AirMeetTitleBarRelativeLayout extends RelativeLayout implements View.OnClickListener{

	private TextView titleView;
	private ImageButton setButton;
	private ImageView newMessagePrompt;
	private TextView setTextView;
	private Context context;
	public AirMeetTitleBarRelativeLayout(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	private ClickCallback backClickListener;
	private SelectCallback setClickListener;
	private View titleLayout;
	public AirMeetTitleBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews(context);
		// Attributes are read only after initViews, because every value is written into inflated
		// child views.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.title_info);
		
		Drawable setButtonBg = a.getDrawable(R.styleable.title_info_set_image);
		
		String title = a.getString(R.styleable.title_info_title_text);
		// The back text is read but not stored or shown.
		a.getString(R.styleable.title_info_back_text);
		String setText = a.getString(R.styleable.title_info_set_button_text);
		
		// A color resolving to 0, including fully transparent black, counts as unset and falls
		// back to main_color_style.
		int titleColor = a.getColor(R.styleable.title_info_title_bg_color, 0);
		if(titleColor!=0){
			titleLayout.setBackgroundColor(titleColor);
		}else{
			titleLayout.setBackgroundColor(getResources().getColor(R.color.main_color_style));
		}
		setButton.setImageDrawable(setButtonBg);
		// The set button is hidden and gets no click listener when no image is supplied.
		if(setButtonBg==null){
			setButton.setVisibility(View.GONE);
		}else{
			setButton.setVisibility(View.VISIBLE);
			setButton.setOnClickListener(this);
		}
		titleView.setText(title);
		if(CommonUtils.isNotEmpty(setText)){
			setTextView.setText(setText);
			setTextView.setVisibility(View.VISIBLE);
			setTextView.setOnClickListener(this);
		}else{
			setTextView.setVisibility(View.GONE);
		}
		// Recycled after the last attribute read; the TypedArray must not be used after this.
		a.recycle();
	}
	
	public AirMeetTitleBarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context){
		// Passing this as the root attaches the inflated layout to this view; the other children
		// are then looked up inside title_layout.
		titleLayout=View.inflate(context,R.layout.airmeet_wiget_title_bar,this).findViewById(R.id.title_layout);
		titleView=(TextView)titleLayout.findViewById(R.id.title);
		setButton=(ImageButton)titleLayout.findViewById(R.id.set);
		setTextView=(TextView)titleLayout.findViewById(R.id.set_text);
		newMessagePrompt=(ImageView)titleLayout.findViewById(R.id.new_message_prompt);
	}
	
	/**
	 * Any nonzero value shows the prompt; only 0 hides it.
	 */
	public void setNewMessageShow(int show){
		if(show==0){
			newMessagePrompt.setVisibility(View.GONE);
		}else{
			newMessagePrompt.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSetButtonVisible(boolean visible){
		if(visible){
			setButton.setVisibility(View.VISIBLE);
		}else{
			setButton.setVisibility(View.GONE);
		}
	}
	
	public TextView getSetTextButton(){
		return setTextView;
	}
	
	
	@Override
	public void onClick(View v) {
		// Runs first for every click routed here, including the set text view, whose id matches no
		// case below and so reaches only this listener.
		if(clickListener!=null){
			clickListener.onClick(v);
		}
		switch (v.getId()){
		case R.id.back:
			if(backClickListener!=null){
				backClickListener.onClick();
			}
			break;
		case R.id.set:
			if(setClickListener!=null){
				setClickListener.onSelected();
			}
			break;
		default:
				break;
		}
	};
	
	public void setOnClickBackListener(ClickCallback callback){
		backClickListener=callback;
	}
	
	private OnClickListener clickListener;
	@Override
	public void setOnClickListener(OnClickListener callback){
		super.setOnClickListener(callback);
		this.clickListener=callback;
	}

	public void setOnClickSetListener(SelectCallback clickSetListener) {
		setClickListener=clickSetListener;
	}
	
	
	/**
	 * Shows or hides the set button, set text and new-message prompt together, overriding the
	 * visibility each had before.
	 */
	public void setSetShow(boolean isShow){
		if(!isShow){
			setButton.setVisibility(View.GONE);
			newMessagePrompt.setVisibility(View.GONE);
			setTextView.setVisibility(View.GONE);
		}else{
			setButton.setVisibility(View.VISIBLE);
			newMessagePrompt.setVisibility(View.VISIBLE);
			setTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitle(int resid){
		titleView.setText(context.getString(resid));
	}
	public void setTitle(String title){
		titleView.setText(title);
	}
	
}
