/*
 * A round control made of four image buttons that react only to touches on opaque pixels of their
 * bitmaps. An int mode from 0 to 3 chooses which buttons, text, images and extra layout are
 * visible, and applyMode draws that state. A tap on the bottom button in mode 0 moves to mode 1
 * without a callback. Taps in other modes, and taps on the other three buttons, go to the one
 * listener stored by the overridden setOnClickListener. The two inner layouts get their own click
 * listeners built with this view.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class CallRoundButtonLayout extends RelativeLayout implements View.OnTouchListener {

    private LayoutInflater inflater;
    private ImageView bottomButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView topButton;
    private TextView bottomText;
    private View callImage;
    private View horizontalLayout;
    /**
     * Whether the current gesture began on an opaque pixel. ACTION_UP only acts when it is true,
     * and it is also onTouch's return value for all non-down events.
     */
    boolean touchActive;
	/**
	 * Bitmap of the button as it looked at ACTION_DOWN, before the pressed image is set. The
	 * release test reuses it, so both checks use the same shape.
	 */
	Bitmap hitBitmap;
	/**
	 * Starts at 0 and is not applied in the constructor, so the initial look comes from the layout
	 * XML. A later setMode(0) does nothing because the mode is unchanged.
	 */
	private int mode;
	private Context context;
	/**
	 * Stored by setOnClickListener rather than registered on the view. It receives the touched
	 * ImageView.
	 */
	View.OnClickListener clickListener;
	
    public CallRoundButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchActive = false;
        this.hitBitmap=null;
        this.context=context;
        
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.call_round_button_layout, this);

        bottomButton=(ImageView)findViewById(R.id.call_round_bottom_btn);
        // All four buttons share this one touch handler, which tells them apart by view id.
        bottomButton.setOnTouchListener(this);
        leftButton=(ImageView)findViewById(R.id.call_round_left_btn);
        leftButton.setOnTouchListener(this);
        rightButton=(ImageView)findViewById(R.id.call_round_right_btn);
        rightButton.setOnTouchListener(this);
        topButton=(ImageView)findViewById(R.id.call_round_top_btn);
        topButton.setOnTouchListener(this);
        
        bottomText=(TextView)findViewById(R.id.call_round_bottom_text);
        callImage=findViewById(R.id.call_image);
        horizontalLayout=findViewById(R.id.hor_layout);
        
        // These two layouts use ordinary click listeners, not the pixel hit test.
        this.findViewById(R.id.record_layout).setOnClickListener(new FirstLayoutClickListener(this));

        this.findViewById(R.id.query_layout).setOnClickListener(new SecondLayoutClickListener(this));
    }
    
    /**
     * In mode 0, a tap advances to mode 1 with animation and fires no callback. Because the second
     * block only matches 2 and 3, mode 1 fires once. Modes 2 and 3 fire the callback when one is
     * set.
     */
    private void handleCenterClick(View v) {
    	if (mode==0) {
    		mode=1;
    		applyMode(true);
    	} else if (mode==1&&clickListener!=null) {
    		clickListener.onClick(v);
    	}
    	
        if (mode==2) {
        	if (clickListener!=null) {
        		clickListener.onClick(v);
        	}
        } else if (mode==3) {
        	if (clickListener!=null) {
        		clickListener.onClick(v);
        	}
        }
    }
    
	/**
	 * Only modes 0 and 1 animate; modes 2 and 3 ignore isAnimated. Any other value leaves the
	 * views as they are. INVISIBLE keeps the hidden buttons' space, so the layout does not shift
	 * between modes.
	 */
	private void applyMode(boolean isAnimated) {
		switch (mode) {
		case 0:
			horizontalLayout.setVisibility(View.VISIBLE);
			
			bottomButton.setImageResource(R.drawable.call_round_bottom_btn);
			leftButton.setVisibility(View.INVISIBLE);
	        rightButton.setVisibility(View.INVISIBLE);
	        topButton.setVisibility(View.INVISIBLE);
	        bottomText.setText(R.string.call_add_users);
	        callImage.setVisibility(View.GONE);
	        if (isAnimated) {
	        	horizontalLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
	        	leftButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_hide));
	        	rightButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_hide));
	        	topButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_hide));
	        }
			break;
		case 1:
			horizontalLayout.setVisibility(View.GONE);
			
			bottomButton.setImageResource(R.drawable.call_round_bottom_btn);
			leftButton.setVisibility(View.VISIBLE);
	        rightButton.setVisibility(View.VISIBLE);
	        topButton.setVisibility(View.VISIBLE);
	        bottomText.setText(R.string.call_select_method);
	        callImage.setVisibility(View.GONE);
	        if (isAnimated) {
	        	horizontalLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_down_out));
	        	leftButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_show));
	        	rightButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_show));
	        	topButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_show));
	        }
			break;
		case 2:
			horizontalLayout.setVisibility(View.GONE);
			
			bottomButton.setImageResource(R.drawable.call_round_bottom_btn_c);
			leftButton.setVisibility(View.VISIBLE);
	        rightButton.setVisibility(View.VISIBLE);
	        topButton.setVisibility(View.VISIBLE);
	        bottomText.setText(R.string.call_dial);
	        callImage.setVisibility(View.VISIBLE);
			break;
		case 3:
			horizontalLayout.setVisibility(View.GONE);
			
			bottomButton.setImageResource(R.drawable.call_round_bottom_btn_c);
			leftButton.setVisibility(View.VISIBLE);
	        rightButton.setVisibility(View.VISIBLE);
	        topButton.setVisibility(View.VISIBLE);
	        bottomText.setText(R.string.call_close);
	        callImage.setVisibility(View.VISIBLE);
			break;
		}
	}
	
    /**
     * Does nothing when the mode is unchanged, so the views are only redrawn on a real change.
     */
    public void setModeAnimated(int mode, boolean isAnimated) {
    	if (this.mode!=mode) {
    		this.mode=mode;
    		applyMode(isAnimated);
    	}
    }

    public int getMode() {
    	return mode;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	View handledView=v;
		
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
				// This assumes the button's drawable is a BitmapDrawable; any other type fails the
				// cast.
				hitBitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
				int pixel=0;
				// Touch coordinates are used as bitmap pixels, so the test assumes the image is
				// not scaled. A point outside the bitmap throws, leaves pixel at 0 and counts as a
				// miss.
				try { pixel=hitBitmap.getPixel((int)event.getX(),(int)event.getY());	} catch(Exception e) {;}
				// A pixel value of 0 is fully transparent. The down is still consumed by returning
				// true, but touchActive stays false, so the matching up does nothing.
				if (pixel==0) {
					// Touch landed on a transparent pixel
					touchActive=false;
					return true;
				} else {
					touchActive=true;
					switch (v.getId()) {
		                case R.id.call_round_bottom_btn:
		                	// Modes 2 and 3 use their own pressed image (_d) for the bottom
		                	// button, matching the _c image they show at rest.
		                	if (mode==2||mode==3) {
		                		((ImageView)v).setImageResource(R.drawable.call_round_bottom_btn_d);
		                	} else {
		                		((ImageView)v).setImageResource(R.drawable.call_round_bottom_btn_b);
		                	}
		                	break;
		                case R.id.call_round_left_btn:
		                	((ImageView)v).setImageResource(R.drawable.call_round_left_btn_b);
		                	break;
		                case R.id.call_round_right_btn:
		                	((ImageView)v).setImageResource(R.drawable.call_round_right_btn_b);
		                	break;
		                case R.id.call_round_top_btn:
		                	((ImageView)v).setImageResource(R.drawable.call_round_top_btn_b);
		                	break;
		            }
				}
            	break;

            case MotionEvent.ACTION_UP:
				if (touchActive) {
					
	            	// The normal image is restored before the release test, so the button looks
	            	// unpressed even when the finger leaves its shape.
	            	switch (handledView.getId()) {
		                case R.id.call_round_bottom_btn:
		                	if (mode==2||mode==3) {
		                		((ImageView)handledView).setImageResource(R.drawable.call_round_bottom_btn_c);
		                	} else {
		                		((ImageView)handledView).setImageResource(R.drawable.call_round_bottom_btn);
		                	}
		                	break;
		                case R.id.call_round_left_btn:
		                	((ImageView)handledView).setImageResource(R.drawable.call_round_left_btn);
		                	break;
		                case R.id.call_round_right_btn:
		                	((ImageView)handledView).setImageResource(R.drawable.call_round_right_btn);
		                	break;
		                case R.id.call_round_top_btn:
		                	((ImageView)handledView).setImageResource(R.drawable.call_round_top_btn);
		                	break;
		            }
					
		        	int releasePixel=0;
		            try { releasePixel=hitBitmap.getPixel((int)event.getX(),(int)event.getY());	} catch(Exception e) {;}
		            // A click fires only if the release also lands on an opaque pixel of the
		            // bitmap captured at down.
		            if (releasePixel!=0) {
		        		switch (v.getId()) {
			                case R.id.call_round_bottom_btn:
			                	handleCenterClick(v);
			                	break;
			                case R.id.call_round_left_btn:
			                	if (clickListener!=null) {
			                		clickListener.onClick(handledView);
			                	}
			                	break;
			                case R.id.call_round_right_btn:
			                	if (clickListener!=null) {
			                		clickListener.onClick(handledView);
			                	}
			                	break;
			                case R.id.call_round_top_btn:
			                	if (clickListener!=null) {
			                		clickListener.onClick(handledView);
			                	}
			                	break;
			            }
		            }
				}
            	break;
        }
        // Events other than down and up, such as moves, change nothing and just report whether the
        // gesture began on a hit.
        return touchActive;
    }

	/**
	 * Changes mode without animation; it has no effect when the mode is the same.
	 */
	public void setMode(int mode) {
		this.setModeAnimated(mode, false);
	}

	/**
	 * Does not call super, so the layout never becomes clickable as a whole. Only the four
	 * buttons' hit-tested taps reach this listener.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener=clickListener;
	}
}
