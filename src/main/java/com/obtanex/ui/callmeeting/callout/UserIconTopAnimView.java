/*
 * Custom layout that slides its line view across its width in an endless loop. startLineAnimation
 * builds the slide lazily from the current widths, onLayout drops and rebuilds it when the size
 * changes, and stopLineAnimation or GONE visibility clears the animating flag. The start and stop
 * methods and onLayout take the view's lock around that flag and the cached animation.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;

public class UserIconTopAnimView extends RelativeLayout {
    boolean animating = false;
    View lineView;
    Animation moveAnimation;
    
    public UserIconTopAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.qm_user_icon_top_anim_view, this);
        this.lineView = findViewById(R.id.line);
    }
    
    public synchronized void startLineAnimation() {
        if (!this.animating) {
            if (this.moveAnimation == null) {
                this.moveAnimation = new TranslateAnimation(0.0F, getWidth() - this.lineView.getWidth() - getPaddingLeft()
                        - getPaddingRight(), 0.0F, 0.0F);
                this.moveAnimation.setDuration(1500L);
                this.moveAnimation.setStartOffset(0L);
                this.moveAnimation.setRepeatMode(Animation.RESTART);
                this.moveAnimation.setRepeatCount(-1);
            }
            if (!this.lineView.isShown()) {
                this.lineView.setVisibility(View.VISIBLE);
            }
            this.lineView.startAnimation(this.moveAnimation);
            this.animating = true;
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            synchronized (this) {
                // The slide distance depends on the current widths, so build it again.
                this.moveAnimation = null;
                if (this.animating) {
                    this.animating = false;
                    // The flag is cleared first because startLineAnimation returns early while it
                    // is set; the nested call re-enters the same lock.
                    startLineAnimation();
                }
            }
        }
    }
    
    public synchronized void stopLineAnimation() {
        this.animating = false;
        this.lineView.clearAnimation();
        this.lineView.setVisibility(View.GONE);
    }
    
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            // Only the flag is reset here, so a later start call runs again.
            this.animating = false;
        }
        super.setVisibility(visibility);
    }
}
