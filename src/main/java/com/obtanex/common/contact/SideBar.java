/*
 * Draws a vertical strip of 27 index letters, "#" then A to Z, each 20 pixels tall. A touch or
 * drag along it jumps a ListView to that letter's section, while a TextView shows the letter.
 * setListView and setTextView must be called before the first touch. The list's adapter must
 * implement SectionIndexer.
 */
package com.obtanex.common.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {
    
    private ListView listView;

    //section index characters
    private char[] sectionChars;

    /**
     * These are raw pixels, not density-scaled. Drawing and touch share the value, so row i spans
     * y from i*20 to i*20+20.
     */
    private final int itemHeight = 20;

    private SectionIndexer sectionIndexer = null;

    private TextView textView;
    
    public SideBar(Context context, AttributeSet attr) {
        super(context, attr);
        resetSections();
    }

    public SideBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        resetSections();
    }

    /**
     * reset sections
     */
    private void resetSections() {
        sectionChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xFF595C61);
        paint.setTextSize(14);
        paint.setTextAlign(Paint.Align.CENTER);
        float center = getMeasuredWidth() / 2;
        for (int i = 0; i < sectionChars.length; i++) {
            // The baseline sits at the bottom edge of row i, the same band that touch maps to
            // index i.
            canvas.drawText(String.valueOf(sectionChars[i]), center, i * itemHeight + itemHeight, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The cast comes before the division, so y=45 gives row 2, "B". y=600 gives 30, which is
        // clamped to 26, "Z".
        int index = (int) event.getY() / itemHeight;
        if (index >= sectionChars.length) {
            index = sectionChars.length - 1;
        } else if (index < 0) {
            index = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // nothing to show without sections
            if (sectionChars.length == 0) {
                return true;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + sectionChars[index]);
            if(sectionIndexer == null){
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The character's code is passed as the section, not its index ('B' is 66), so the
            // adapter must read it that way.
            int position = sectionIndexer.getPositionForSection(sectionChars[index]);
            if(position == -1){
                return true;
            }
            // -1 is checked first, so a letter with no section leaves the list where it is.
            listView.setSelection(position);
        }else {
            // Up, cancel and other actions hide the letter overlay.
            textView.setVisibility(View.INVISIBLE);
        }
        // Returning true for every event keeps the move events coming for the whole drag.
        return true;
    }
    
    public void setListView(ListView _list){
        listView = _list;
        sectionIndexer = (SectionIndexer)_list.getAdapter();
    }
    
    public void setTextView(TextView tv){
        textView = tv;
    }
}
