/*
 * Builds a four-tab bottom bar from an inflated layout and lets a host highlight one tab and show
 * or hide a new-message badge. The constructor inflates the layout into this view, looks up each
 * tab's container, label and icon, and registers this view as the click handler on the four
 * containers and on two of the icons. onClick does not handle clicks itself: it forwards each one,
 * with the tapped child view as the argument, to the single listener stored by the overridden
 * setOnClickListener. setTab only recolours labels and swaps icon images, and it keeps no record
 * of the selected tab.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class AirMeetCompBottomButtonLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    boolean isActive = false;

    View meetHomepageView;
    View exchangeShareView;
    View actorView;
    View homepageView;

    TextView meetHomepageText;
    TextView exchangeText;
    TextView actorText;
    TextView homepageText;


    ImageView meetHomepageIcon;
    ImageView exchangeIcon;
    ImageView actorIcon;
    ImageView homepageIcon;

    ImageView newMessagePrompt;


    public AirMeetCompBottomButtonLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this view as the root attaches the layout's children directly under
            // this RelativeLayout, so every findViewById call below must run after this line.
            inflater.inflate(R.layout.airmeet_comp_bottom_button_layout, this);

            meetHomepageView = findViewById(R.id.layout_airmeet_meet_homepage);
            // The host tells tabs apart by the id of the view it receives. For the exchange and
            // homepage tabs, either the container id or the icon id can arrive, because those
            // icons are registered too.
            meetHomepageView.setOnClickListener(this);

            exchangeShareView = findViewById(R.id.layout_airmeet_exchange_share);
            exchangeShareView.setOnClickListener(this);

            actorView = findViewById(R.id.layout_airmeet_actor);
            actorView.setOnClickListener(this);

            homepageView = findViewById(R.id.layout_airmeet_homepage);
            homepageView.setOnClickListener(this);

            meetHomepageText = (TextView)findViewById(R.id.airmeet_meet_homepage_text);
            exchangeText = (TextView)findViewById(R.id.airmeet_exchange_text);
            actorText = (TextView)findViewById(R.id.airmeet_actor_text);
            homepageText = (TextView)findViewById(R.id.airmeet_homepage_text);


            meetHomepageIcon =  (ImageView)findViewById(R.id.airmeet_pic_meet_homepage);
            exchangeIcon = (ImageView)findViewById(R.id.airmeet_pic_exchange);
            exchangeIcon.setOnClickListener(this);
            actorIcon = (ImageView)findViewById(R.id.airmeet_pic_actor);
            homepageIcon = (ImageView) findViewById(R.id.airmeet_pic_homepage);
            homepageIcon.setOnClickListener(this);

            newMessagePrompt= (ImageView) findViewById(R.id.new_message_prompt);
    }

    /**
     * Only the values 1 to 4 match a case; any other index leaves the bar unchanged. Each case
     * paints one label in main_color_style and the other three in v999999, and sets icons to their
     * focus or show drawables. For example, setTab(2) gives the exchange icon
     * airmeet_exchange_focus and its label the main colour, while the other three labels turn
     * grey.
     */
    public void setTab(int index){
      switch(index){
        case 1:
            meetHomepageIcon.setImageResource(R.drawable.airmeet_homepage_focus);
            actorIcon.setImageResource(R.drawable.airmeet_actor_show);
            exchangeIcon.setImageResource(R.drawable.airmeet_exchange_share);

            meetHomepageText.setTextColor(getResources().getColor(R.color.main_color_style));
            exchangeText.setTextColor(getResources().getColor(R.color.v999999));
            actorText.setTextColor(getResources().getColor(R.color.v999999));
            homepageText.setTextColor(getResources().getColor(R.color.v999999));
            break;
        case 2:
            exchangeIcon.setImageResource(R.drawable.airmeet_exchange_focus);
            meetHomepageIcon.setImageResource(R.drawable.airmeet_homepage_show);
            actorIcon.setImageResource(R.drawable.airmeet_actor_show);

            meetHomepageText.setTextColor(getResources().getColor(R.color.v999999));
            exchangeText.setTextColor(getResources().getColor(R.color.main_color_style));
            actorText.setTextColor(getResources().getColor(R.color.v999999));
            homepageText.setTextColor(getResources().getColor(R.color.v999999));
            break;
        case 3:
            meetHomepageIcon.setImageResource(R.drawable.airmeet_homepage_show);
            actorIcon.setImageResource(R.drawable.airmeet_actor_focus);
            exchangeIcon.setImageResource(R.drawable.airmeet_exchange_share);

            meetHomepageText.setTextColor(getResources().getColor(R.color.v999999));
            exchangeText.setTextColor(getResources().getColor(R.color.v999999));
            actorText.setTextColor(getResources().getColor(R.color.main_color_style));
            homepageText.setTextColor(getResources().getColor(R.color.v999999));
            break;
        case 4:
            meetHomepageIcon.setImageResource(R.drawable.airmeet_homepage_show);
            actorIcon.setImageResource(R.drawable.airmeet_actor_show);
            exchangeIcon.setImageResource(R.drawable.airmeet_exchange_share);

            meetHomepageText.setTextColor(getResources().getColor(R.color.v999999));
            exchangeText.setTextColor(getResources().getColor(R.color.v999999));
            actorText.setTextColor(getResources().getColor(R.color.v999999));
            homepageText.setTextColor(getResources().getColor(R.color.main_color_style));
            break;
      }
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden badge takes no layout space.
     */
    public void setNewMessageVisible(boolean show){
        if(show){
            newMessagePrompt.setVisibility(View.VISIBLE);
        }else{
            newMessagePrompt.setVisibility(View.GONE);
        }
    }

    /**
     * Null until setOnClickListener is called; until then onClick drops clicks without any effect.
     */
    private OnClickListener clickListener;
    @Override
    public void onClick(View v) {

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Because this is overridden, a listener set on the bar never becomes the bar's own click
     * handler. It is reached only through onClick from the child views registered in the
     * constructor, and each call replaces the previous listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;

    }
}
