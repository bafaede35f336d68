/*
 * Just a CompoundButton with the two inflation constructors, so it keeps the base class's checked
 * state and toggling unchanged.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class RadioTextButton extends CompoundButton {


    public RadioTextButton(Context context, AttributeSet attrs) {
    	super(context,attrs);
    }
    
    public RadioTextButton(Context context, AttributeSet attrs, int defStyle) {
    	super(context,attrs,defStyle);
    }
}
