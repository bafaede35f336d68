/*
 * Activity that lists contacts for multiple choice and builds a preselection of call members.
 * onCreate wires the cancel and submit buttons to ContactListDialogButtonListener. It sets up the
 * list with a ContactListAdapter and ContactItemClickListener, and reads the exist_mobile numbers
 * to leave out. The type extra picks the source: 1 uses all group members from the group DAO and 0
 * uses all phone contacts. Each source fills selectedContacts with ConferenceCallUserInfo entries;
 * any other type leaves it empty.
 */
package com.obtanex.ui.call;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactListDialog extends BaseListViewActivity{

    private ArrayList existMobiles;
    ArrayList selectedContacts;
    List contacts=new ArrayList();
   
    ContactListAdapter adapter;
    private UserManager userManager;
    private int listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_msg_contact_list);
        userManager=((LingxiApplication)getApplication()).getUserManager();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
      
        existMobiles=getIntent().getStringArrayListExtra("exist_mobile");
        // A missing extra becomes an empty list, so the contains checks below never run on null.
        if (existMobiles==null) existMobiles=new ArrayList();

       
        findViewById(R.id.cancel_btn).setOnClickListener(buttonClickListener);
        findViewById(R.id.submit_btn).setOnClickListener(buttonClickListener);
       listView=(ListView)findViewById(R.id.listview);
        adapter=new ContactListAdapter(this);
      listView.setAdapter(adapter);
      listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
      listView.setOnItemClickListener(new ContactItemClickListener(this));

      selectedContacts=new ArrayList();
      
      //初始化通讯录
      listType=getIntent().getIntExtra("type", 0);
      switch(listType){
          case 1   :
                List glist=DaoManager.getGroupDao().listAllMembers();
                // Preselection runs even when exist_mobile is missing or empty; in that case every
                // member with a mobile is selected.
                if (glist!=null){
                    List added=new ArrayList();
                    for(Iterator it=glist.iterator();it.hasNext();){
                        AdGroupUser user=(AdGroupUser) it.next();
                        // A mobile already in the call, or already taken from an earlier group
                        // entry, is skipped, so a person in two groups gives one entry.
                        if (!CommonUtils.isEmpty(user.mobile) && !existMobiles.contains(user.mobile) && !added.contains(user.mobile)){
                            ConferenceCallUserInfo calluser=new ConferenceCallUserInfo(user.name,user.headpic,user.mobile,1);
                            // Group members are always marked registered, whatever their source
                            // data holds.
                            calluser.isReg=1;
                            selectedContacts.add(calluser);    
                            added.add(user.mobile);
                        }
                    }
                    added.clear();
                }
               
                
          break;
          case 0:
              List clist=userManager.contactManager.getAllContacts();
              if (clist!=null)
              for(Iterator it=clist.iterator();it.hasNext();){
                  contactinfo pc=(contactinfo) it.next();
                  // Phone contacts keep their own isReg value, and duplicate mobiles among them
                  // are not filtered here.
                  if (!CommonUtils.isEmpty(pc.mobile) && !existMobiles.contains(pc.mobile)){
                      ConferenceCallUserInfo user=new ConferenceCallUserInfo(pc.name,pc.headpic,pc.mobile,pc.isReg);
                      user.isReg=pc.isReg;
                      selectedContacts.add(user);    
                  }
              }
          break;
          default:
          break;
      }
    }
    
    /**
     * Field initializers run during construction, before onCreate, so this listener exists when
     * the buttons are wired.
     */
    View.OnClickListener buttonClickListener=new ContactListDialogButtonListener(this);
}
