/*
 * Fills a horizontal row with labelled blocks that mark the start time of each part of a
 * recording. setDuration picks 7 or 8 parts, computes each part's start offset and pixel width,
 * then rebuilds the row through buildSegments. Each label shows its offset as minutes before the
 * point and seconds as two decimals.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

import java.text.DecimalFormat;

/*
 * 负责几个文本区块根据录音时间展现当前分取的位置
 * */
public class RecordTimeProgress extends LinearLayout{
	public int segmentCount = 8; // 分段数
	int[] segmentWidths; // 每段宽度
	int[] segmentOffsets; // 每段起始时间
	int segmentHeight;
	/**
	 * Used with minute plus second/100, so the two decimals read as seconds.
	 */
	DecimalFormat formatter = new DecimalFormat("0.00");
	int pendingSegment = 0; // 为正时多生成一段

	public RecordTimeProgress(Context context, AttributeSet attrs) { 
		super(context, attrs);
		segmentHeight = DensityUtil.dip2px(context, 45.0F); // 固定高度45dp
		setScrollBarStyle(SCROLLBARS_INSIDE_INSET); 
	}
	
	/**
	 * 添加分段
	*/
	private void buildSegments(){
		if (pendingSegment > 0){
			++segmentCount;
		}
		for (int i=0;i<segmentCount;++i) {
			TextView segmentText = new TextView(getContext());
			segmentText.setBackgroundResource(R.drawable.qm_create_rec_time_pro_bg);
			// Widths come from segmentWidths, so setDuration must fill the arrays before this
			// runs.
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(segmentWidths[i], segmentHeight);
			segmentText.setLayoutParams(rlp);
			
			// Seconds within the minute are divided by 100 so they land after the decimal point:
			// offset 75000 ms gives second 15 → 0.15, minute 1, label "1.15".
			float second = ((float)segmentOffsets[i]/1000) % 60;
			second = second / 100;
			int minute = segmentOffsets[i] / 1000 / 60;
			
			segmentText.setText(""+formatter.format(minute + second) );
			segmentText.setTextColor(Color.parseColor("#005974"));
			segmentText.setTextSize(12);
			segmentText.setSingleLine();
			
			addView(segmentText);
		}
	}
	
	/**
	 * 设置总时间（毫秒），生成可合理算出分段的TextView
	*/
	public void setDuration(int duration){
		
		segmentCount = 8;
		int realViewWidth = MeetingConfig.state - 30; // 减去两侧留白后用于填充分段的宽度
		// The expression (d/n + d - d%n)/n is evaluated in int before widening. For d = 60000 and
		// n = 8: (7500 + 60000 - 0)/8 = 8437.
		float noPendingWidth = (duration / segmentCount + duration - duration % segmentCount)/segmentCount;
		float pendingWidth = (duration / (segmentCount - 1) + duration - duration % (segmentCount - 1))/(segmentCount - 1);
		float rate = (duration - (segmentCount - 1) * noPendingWidth ) / noPendingWidth;
		// Trace for 60000 ms: the step for 7 parts is (8571 + 60000 - 3)/7 = 9795. rate = 941/8437
		// ≈ 0.11 and rate2 = 1230/9795 ≈ 0.13, so 7 parts are chosen. For duration 0 both ratios
		// are NaN, the comparison is false, and 7 parts result with every offset 0.
		float rate2 = (duration - (segmentCount - 2) * pendingWidth ) / pendingWidth;

		// 比较8段与7段的尾段占比，选取分段数
		segmentCount = rate > rate2 ? segmentCount : segmentCount - 1;
		// Both arrays are sized to the chosen count, which is 7 or 8, so the last segment always
		// has a previous one to read.
		segmentOffsets = new int[segmentCount];
		segmentWidths = new int[segmentCount];
		
		for (int i=0;i<segmentCount;++i) {
			if (i == segmentCount-1){
				// Same step as the other parts; with 60000 ms and 7 parts the offsets are 0, 9795,
				// 19590 and so on.
				segmentOffsets[i] = (duration / segmentCount + duration - duration % segmentCount) / segmentCount * i;
				// The last block takes what is left of the full MeetingConfig.state width, not of
				// the reduced width. With state 480 and 7 parts it gets 480 - 73*6 = 42.
				segmentWidths[i] = MeetingConfig.state - segmentWidths[i-1]*(segmentCount -1);
			}
			else{
				segmentOffsets[i] = (duration / segmentCount + duration - duration % segmentCount) / segmentCount * i;
				// With state 480 the reduced width is 450, and for 7 parts this gives (64 + 450 -
				// 2)/7 = 73.
				segmentWidths[i] = (realViewWidth / segmentCount + realViewWidth - realViewWidth % segmentCount) / segmentCount;
			}
		}
		// Old labels are removed first; otherwise the new ones would be appended after them.
		removeAllViews();
		buildSegments();
		requestLayout();
		postInvalidate();
	}
}
