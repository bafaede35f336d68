/*
 * An ImageView that carries its row, column, width, file name and image URL as plain properties
 * set by the caller. It registers itself for click and long click and answers each with a debug
 * log line and a toast that shows the view id.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;

public class FlowView extends ImageView implements View.OnClickListener, View.OnLongClickListener
{
    private int rowIndex;
    private int columnIndex;
    private int itemWidth;
    private String fileName;
    private String imageFileUrl;
    private Handler viewHandler;
    private ImageFileCache fileLoader;
    private Context context;

    public FlowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // 初始化
        initView();
    }

    public FlowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView()
    {
        fileLoader = new ImageFileCache(context);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);

        // Lets the view resize its bounds to keep the drawable's aspect ratio.
        this.setAdjustViewBounds(true);
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getImageFileUrl()
    {
        return imageFileUrl;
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
        Toast.makeText(context, "单击：" + this.getId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View v)
    {
        Logger.debug("FlowView", "LongClick");
        Toast.makeText(context, "长按：" + this.getId(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so onClick does not also fire.
        return true;
    }

    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setImageFileUrl(String imageFileUrl)
    {
        this.imageFileUrl = imageFileUrl;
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
