/*
 * A drawing board over an optional image. With an "img" file path extra, the bitmap is loaded and
 * the board starts in zoom mode; without one, the zoom controls are hidden and it starts in
 * drawing mode. Pen size and colour are chosen from popups whose listener objects receive this
 * activity. Pressing send saves the drawing through PaintZoomImageView and returns the file path
 * as "image_path" with RESULT_OK.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obtanex.common.widget.PaintZoomImageView;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;

public class WhiteBoardActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The palette's order matters: each colour swatch is tagged with its index into this array,
	 * and the last entry is the starting colour.
	 */
	public static final int[] colors = new int[] { 0xff440401, 0xfff9b6df, 0xff242424, 0xff333366, 0xfffd0606,
			0xff0066de, 0xffff6c00, 0xff24fe00, 0xfffffc00, };
	View mainLayout;
	View zoomBtnLayout;
	ImageButton penBtn;
	ImageButton colorBtn;
	RadioButton zoomRadio;
	RadioButton editRadio;
	View bottomLayout;
	View centerLayout;
	PaintZoomImageView paintImage;
	int currentColor;
	/**
	 * Also serves as the starting progress of the pen-size seek bar.
	 */
	int penSize = 1;
	View.OnClickListener colorClickListener = new WhiteBoardItemClickListener(this);
	SeekBar.OnSeekBarChangeListener penSizeListener = new StrokeWidthChangeListener(this);
	/**
	 * Holds whichever popup was shown last; each show method replaces it.
	 */
	PopupWindow popup;
	/**
	 * A value of 0 means the width has not been measured yet; it is filled in the first time the
	 * pen popup opens.
	 */
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_white_board);

		this.mainLayout = this.findViewById(R.id.mainLayout);
		this.zoomBtnLayout = this.findViewById(R.id.zoom_btn_layout);
		this.zoomRadio = (RadioButton) this.findViewById(R.id.zoom_btn);
		this.zoomRadio.setOnCheckedChangeListener(this);
		this.editRadio = (RadioButton) this.findViewById(R.id.edit_btn);
		this.editRadio.setOnCheckedChangeListener(this);

		this.penBtn = (ImageButton) this.findViewById(R.id.pen_size_btn);
		this.penBtn.setOnClickListener(this);
		this.colorBtn = (ImageButton) this.findViewById(R.id.color_btn);
		this.colorBtn.setOnClickListener(this);

		bottomLayout = this.findViewById(R.id.bottom_layout);
		this.centerLayout = this.findViewById(R.id.center_layout);

		this.findViewById(R.id.clear_btn).setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.send_btn).setOnClickListener(this);

		paintImage = (PaintZoomImageView) this.findViewById(R.id.paint_image);

		String path = getIntent().getStringExtra("img");
		if (CommonUtils.isNotEmpty(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			paintImage.setBitmap(bitmap);
			// Checking a radio button fires onCheckedChanged, which sets the painting mode and
			// shows the mode toast.
			zoomRadio.setChecked(true);
		} else {
			zoomBtnLayout.setVisibility(View.GONE);
			editRadio.setChecked(true);
		}
		// This must run after colorBtn and paintImage are found, since setColor2 updates both.
		setColor2(colors[colors.length - 1]);

	}

	void setColor2(int color) {
		currentColor = color;
		// The colour button's image must be a GradientDrawable, whose fill is recoloured to show
		// the current colour.
		GradientDrawable d = (GradientDrawable) colorBtn.getDrawable();
		d.setColor(currentColor);
		paintImage.setColor(currentColor);
	}

	public void showPenSizePopup() {
		if (this.screenWidth == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			this.screenWidth = metric.widthPixels;
		}

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.meeting_white_board_pen_size_pw, null, false);

		// The popup is 150 px narrower than the screen; for example, a 1080 px screen gives 930
		// px.
		popup = new PopupWindow(v, this.screenWidth - 3 * 50, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		SeekBar bar = (SeekBar) popup.getContentView().findViewById(R.id.seekbar);
		bar.setOnSeekBarChangeListener(this.penSizeListener);
		// Restores the last chosen size, so reopening the popup shows the previous value.
		bar.setProgress(penSize);

		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.qm_board_pen_size_pw_bg));
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setOutsideTouchable(true);

		// With TOP gravity the y offset counts from the top, so the popup sits 20 dp above the
		// bottom bar's top edge.
		popup.showAtLocation(mainLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, bottomLayout.getTop()
				- DensityUtil.dip2px(WhiteBoardActivity.this, 20));

		popup.setOnDismissListener(new ColorPopupDismissListener(this));

		// The pen button stays highlighted while the popup is open.
		setPenSelected(true);
	}

	public void setPenSelected(boolean b) {
		if (b) {
			penBtn.setBackgroundResource(R.drawable.qm_board_btn_pen_click);
		} else {
			penBtn.setBackgroundResource(R.drawable.qm_board_btn_pen);
		}
	}

	public void showColorPopup() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.meeting_white_board_color_pw, null, false);
		LinearLayout linear = (LinearLayout) v.getChildAt(0);
		linear.setOrientation(LinearLayout.VERTICAL);
		View tmpV;
		// Builds one swatch per palette colour and stacks them vertically with 10 px gaps. Each
		// swatch's tag carries its palette index for the shared click listener.
		for (int i = 0; i < colors.length; i++) {
			tmpV = inflater.inflate(R.layout.meeting_white_board_color_view, null, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 10;
			tmpV.setLayoutParams(params);
			// Each swatch layout's root must be an ImageButton with a GradientDrawable image,
			// whose fill is set to the swatch's colour.
			GradientDrawable d = (GradientDrawable) ((ImageButton) tmpV).getDrawable();
			d.setColor(colors[i]);
			tmpV.setTag(i);
			tmpV.setOnClickListener(this.colorClickListener);
			linear.addView(tmpV);
		}

		popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				this.centerLayout.getHeight() + 20 / 2, false);
		popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setOutsideTouchable(true);
		int[] location = new int[2];
		centerLayout.getLocationOnScreen(location);
		int[] location2 = new int[2];
		this.colorBtn.getLocationOnScreen(location2);
		// The popup is placed at the colour button's screen x and the centre area's top screen y.
		popup.showAtLocation(centerLayout, Gravity.NO_GRAVITY, location2[0], location[1]);

		popup.setOnDismissListener(new ShapePopupDismissListener(this));
		setColorSelected(true);
	}

	public void setColorSelected(boolean b) {
		if (b) {
			colorBtn.setBackgroundResource(R.drawable.qm_board_btn_color_bg);
		} else {
			colorBtn.setBackgroundResource(R.drawable.qm_board_btn_bg);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.zoom_btn:
			if (isChecked) {
				editRadio.setChecked(false);
				paintImage.setFingerPaint(false);
				Toast.makeText(WhiteBoardActivity.this, "缩放模式", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_btn:
			if (isChecked) {
				zoomRadio.setChecked(false);
				paintImage.setFingerPaint(true);
				Toast.makeText(WhiteBoardActivity.this, "绘画模式", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_btn:
			// The saved file's path is returned to the caller under "image_path".
			String path = paintImage.saveBitmapToFile();

			Intent data = new Intent().putExtra("image_path", path);
			this.setResult(Activity.RESULT_OK, data);
			finish();
			break;
		case R.id.clear_btn:
			paintImage.resetDrawing();
			break;
		case R.id.pen_size_btn:
			showPenSizePopup();
			break;
		case R.id.color_btn:
			showColorPopup();
			break;
		}
	}
}
