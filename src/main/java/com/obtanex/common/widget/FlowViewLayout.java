/*
 * A tile that shows an image with like and reply counts, inflated from flow_view_layout. The
 * caller sets the feed item, album id, position and a Handler; loadImage hands this tile to a
 * FlowImageThread, and recycleBitmap releases the bitmap. Tapping the image opens
 * PhotographDetailActivity with the feed item and album id once both are set, and otherwise shows
 * a toast. refreshCounts redraws the counts from the current feed item.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.photoalbum.PhotographDetailActivity;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;

public class FlowViewLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener
{
    private int rowIndex;
    private int columnIndex;
    private int itemWidth;
    private String fileName;
    private Handler viewHandler;
    ImageFileCache fileLoader;
    /**
     * Public field; recycleBitmap recycles it and sets it to null.
     */
    public Bitmap bitmap;
    TextView praiseText,replyText;
    ImageView imageView;
    private FeedItemInfo feedItem;
    boolean enabled = true;
    /**
     * -1 means no album is set; onClick will not open the detail screen while it stays -1.
     */
    private int albumid = -1;
    Context context;

    public FlowViewLayout(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public FlowViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FlowViewLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView()
    {
        fileLoader = new ImageFileCache(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.flow_view_layout, this);
        praiseText = (TextView) view.findViewById(R.id.zan);
        replyText = (TextView) view.findViewById(R.id.huifu);
        imageView = (ImageView) view.findViewById(R.id.image);
        // The click and long-click listeners sit on the inner image, not on this layout.
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setAdjustViewBounds(true);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public FlowViewLayout setViewHandler(Handler viewHandler)
    {
        this.viewHandler = viewHandler;
        return this;
    }

    /**
     * Starts a new thread on each call, and that thread receives this tile.
     */
    public void loadImage()
    {
        (new FlowImageThread(this)).start();
    }

    public void recycleBitmap()
    {
        // The image is detached first so the view never draws the bitmap after it is recycled; a
        // bitmap that is already recycled stays referenced.
        imageView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void refreshCounts(){
    	// Needs a non-null feed item; each count is turned into text and formatted into its string
    	// resource.
    	praiseText.setText(this.context.getString(R.string.zan_, ""+this.getFeeditem().likeUsersCount));
    	replyText.setText(this.context.getString(R.string.huifu_, ""+this.getFeeditem().replysCount));
    	praiseText.postInvalidate();
    	replyText.postInvalidate();
    }
    
    public int getAlbumid()
    {
        return albumid;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public FeedItemInfo getFeeditem()
    {
        return this.feedItem;
    }

    public String getFileName()
    {
        return fileName;
    }

    public int getItemWidth()
    {
        return itemWidth;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public Handler getViewHandler()
    {
        return viewHandler;
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug("FlowView", "Click");
        // Both the album id and the feed item must be set; the item is passed as an extra, so
        // FeedItemInfo must be Parcelable or Serializable.
        if( this.albumid != -1 && this.feedItem != null)
        {
          this.context.startActivity(new Intent(this.context,PhotographDetailActivity.class).putExtra("feeditem", this.feedItem)
                  .putExtra("albumid", albumid));
        }else
        {
          Toast.makeText(context, "albumid or feeditem is empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        Logger.debug("FlowView", "LongClick");
        // Returning true consumes the long press, so the click handler does not also run.
        return true;
    }

    public void setAlbumid(int albumid)
    {
       this.albumid = albumid;
    }

    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    public void setFeeditem(FeedItemInfo feedItem)
    {
        this.feedItem = feedItem;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setItemWidth(int itemWidth)
    {
        this.itemWidth = itemWidth;
    }

    public void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

}
