/*
 * A title bar that inflates wiget_title_bar into itself and holds a back image button, back text,
 * title, set image button, set text and a new-message marker. Only the attribute constructor reads
 * styled attributes to set the background color, images, title and texts; the other constructors
 * just inflate. Clicks on shown children come to onClick(). It first forwards them to a listener
 * given through setOnClickListener, then calls the back or set callback by view id.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.quameeting.Styleables;
import com.obtanex.util.CommonUtils;

public class TitleBarRelativeLayout extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private CompletionListener backClickListener;
	private CancelListener setClickListener;
	private View titleLayout;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton setButton;
	private TextView backTextView;
	private TextView setTextView;
	private ImageView newMessagePrompt;
	private OnClickListener clickListener;

	public TitleBarRelativeLayout(Context context) {
		super(context);
		this.context = context;
		this.initViews(context);
	}

	public TitleBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews(context);
		// Must follow initViews(), since the attribute values are applied to the views it found.
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.title_info);
		Drawable backImage = a.getDrawable(R.styleable.title_info_back_image);
		Drawable setImage = a.getDrawable(R.styleable.title_info_set_image);
		String title = a.getString(R.styleable.title_info_title_text);
		String backText = a.getString(R.styleable.title_info_back_text);
		String setText = a.getString(R.styleable.title_info_set_button_text);
		int backLayoutColor = a.getColor(R.styleable.title_info_title_bg_color, 0);
		// A color of 0, whether missing or set to fully transparent black, falls back to
		// main_color_style.
		if (backLayoutColor != 0) {
			this.titleLayout.setBackgroundColor(backLayoutColor);
		} else {
			this.titleLayout.setBackgroundColor(this.getResources().getColor(
					R.color.main_color_style));
		}

		// Each image button is shown and given this as its click listener only when its drawable
		// is present; otherwise it is hidden and gets no listener here.
		this.backButton.setImageDrawable(backImage);
		if (backImage == null) {
			this.backButton.setVisibility(View.GONE);
		} else {
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setOnClickListener(this);
		}
		this.setButton.setImageDrawable(setImage);
		if (setImage == null) {
			this.setButton.setVisibility(View.GONE);
		} else {
			this.setButton.setVisibility(View.VISIBLE);
			this.setButton.setOnClickListener(this);
		}
		this.titleView.setText(title);
		// Texts follow the same rule: a non-empty value by CommonUtils.isNotEmpty shows the view
		// and routes its clicks to onClick().
		if (CommonUtils.isNotEmpty(setText)) {
			this.setTextView.setText(setText);
			this.setTextView.setVisibility(View.VISIBLE);
			this.setTextView.setOnClickListener(this);
		} else {
			this.setTextView.setVisibility(View.GONE);
		}
		if (CommonUtils.isNotEmpty(backText)) {
			this.backTextView.setText(backText);
			this.backTextView.setVisibility(View.VISIBLE);
			this.backTextView.setOnClickListener(this);
		} else {
			this.backTextView.setVisibility(View.GONE);
		}
		// Returns the attribute array for reuse; it must not be read after this call.
		a.recycle();
	}

	public TitleBarRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this bar as root, so the lookups below all go through titleLayout inside
		// it.
		View v = inflater.inflate(R.layout.wiget_title_bar, this);
		this.titleLayout = v.findViewById(R.id.title_layout);
		this.backButton = (ImageButton) this.titleLayout.findViewById(R.id.back);
		this.backTextView = (TextView) this.titleLayout.findViewById(R.id.back_text);
		this.titleView = (TextView) this.titleLayout.findViewById(R.id.title);
		this.setButton = (ImageButton) this.titleLayout.findViewById(R.id.set);
		this.setTextView = (TextView) this.titleLayout.findViewById(R.id.set_text);
		this.newMessagePrompt = (ImageView) this.titleLayout.findViewById(R.id.new_message_prompt);
	}

	// hides the prompt when the count is zero, shows it otherwise
	public void setNewMessageVisible(int count) {
		if (count == 0) {
			this.newMessagePrompt.setVisibility(View.GONE);
		} else {
			this.newMessagePrompt.setVisibility(View.VISIBLE);
		}
	}
	public ImageButton getBackImageButton() {
		return this.backButton;
	}

	public TextView getSetTextButton() {
		return this.setTextView;
	}

	@Override
	public void onClick(View v) {
		// The generic listener runs first for every child click. back_text and set_text have no
		// case in the switch, so their clicks reach only that listener.
		if (this.clickListener != null) {
			this.clickListener.onClick(v);
		}
		switch (v.getId()) {
		case R.id.back:
			if (this.backClickListener != null) {
				this.backClickListener.onComplete();
			}
			break;
		case R.id.set:
			if (this.setClickListener != null) {
				this.setClickListener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	
	public void setBackImage(int resid) {
		this.backButton.setImageResource(resid);
	}

	public void setOnClickBackListener(CompletionListener clickListener) {
		this.backClickListener = clickListener;
	}
	
	/**
	 * Registers the listener on the bar itself and also keeps it for forwarding in onClick(), so
	 * taps on the bar and on its shown children reach the same listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}

	public void setOnClickSetListener(CancelListener clickListener) {
		this.setClickListener = clickListener;
	}

	public void setSetText(String text) {
		// Empty text hides the view. Otherwise the text is shown and its clicks are routed to
		// onClick().
		if (text.equals("") || CommonUtils.isEmpty(text)) {
			this.setTextView.setText(text);
			this.setTextView.setVisibility(View.GONE);
		} else {
			this.setTextView.setText(text);
			this.setTextView.setVisibility(View.VISIBLE);
			this.setTextView.setOnClickListener(this);
		}
	}
	
	public void setTitle(int stringId) {
		// Resolves the string through the context saved at construction.
		this.titleView.setText(this.context.getString(stringId));
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

}
