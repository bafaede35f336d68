/*
 * Lets the user tick shared accounts in a grid and keeps a select-all control in step with the
 * ticks. Items come in through setItems, and an itemState of 1 means ticked. checkedAll mirrors
 * the select-all icon. toggleAll flips every item, while a single click updates the matching items
 * and recomputes the flag. setCheckAllChecked needs the icon bound in onActivityCreated.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.obtanex.dal.model.ListItem;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StatsFragment;

import java.util.List;

public class ShareAccountAuthFragment extends StatsFragment implements View.OnClickListener
{	
	public boolean checkedAll = false;
	View checkAllLayout;
	ImageView checkAllIcon;
	List items;
	GridView gridView;
	ShareAccountAdapter adapter;
	
	/**
	 * Sets select-all only when every item is ticked: 3 of 3 gives true and 2 of 3 gives false. An
	 * empty list also gives true, and a null list gives false.
	 */
	public void refreshCheckAll()
	{
		boolean checked = false;
		
		if(items != null)
		{
			int count = 0;
			
			for(Object obj : items)
			{
				ListItem item = (ListItem)obj;
				if(item.itemState == 1)
				{
					count++;
				}
			}
			
			if(count == items.size())
			{
				checked = true;
			}
		}
		
		setCheckAllChecked(checked);
	}
	
	public void setItems(List source)
	{
		items = source;
	}
	
	public void setCheckAllChecked(boolean checked)
	{
		if(checked)
		{
			checkAllIcon.setImageResource(R.drawable.cp_checkbox_checked);
		}
		else
		{
			checkAllIcon.setImageResource(R.drawable.cp_checkbox_unchecked);
		}
		
		checkedAll = checked;
	}
	
	public void toggleAll()
	{				
		// When checkedAll is set, every item is cleared; otherwise every item is ticked. A null
		// list leaves the flag as it is and only refreshes the grid.
		if(items != null)
		{
			for(Object obj : items)
			{
				ListItem item = (ListItem)obj;
				if(checkedAll)
				{	
					if(item.itemState != 0) item.itemState = 0;
				}
				else
				{
					if(item.itemState != 1) item.itemState = 1;
				}
			}
			
			setCheckAllChecked(!checkedAll);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The select-all controls are looked up in the activity's layout, and the grid in this
		// fragment's own view.
		checkAllLayout = getActivity().findViewById(R.id.comp_check_all);
		checkAllIcon = (ImageView)getActivity().findViewById(R.id.check_all);
		gridView = (GridView) getView().findViewById(R.id.grid_view);		
		checkAllIcon.setOnClickListener(this);
		checkAllLayout.setOnClickListener(this);
		
		adapter = new ShareAccountAdapter(this);
		gridView.setAdapter(adapter);
		
		refreshCheckAll();
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);		
	}
	
	@Override
	public void onClick(View v)
	{	
		switch(v.getId())
		{
		case R.id.comp_check_all:
		case R.id.check_all:
			toggleAll();
			break;
		case R.id.check_btn:
			ListItem check = (ListItem)v.getTag();
			// findViewById also matches the view itself, so this returns the clicked check box.
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_btn);
			int checked = 0;
			if(checkBox.isChecked()) checked = 1;
			
			for(Object obj : items)
			{
				ListItem item = (ListItem)obj;
				// Every item with the same itemValue gets the new state.
				if(item.itemValue == check.itemValue)
				{
					item.itemState = checked;
				}
			}
			
			adapter.notifyDataSetChanged();

			// Ticking one item needs a full recount, since other items may still be unticked.
			if(checked == 0)
			{
				//有未勾选项，取消全选
				setCheckAllChecked(false);
			}
			else refreshCheckAll();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.comp_share_account_auth_manage, null);
	}
}
