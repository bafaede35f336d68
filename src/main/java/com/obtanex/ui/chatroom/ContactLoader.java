/*
 * Builds the rows for the chat-room member picker on a worker thread and posts them to the
 * activity's handler as a message with what 0. The mode picks the source: 6 reads members of a
 * group and 4 reads distinct members of a role account, both using keyword as the integer id, and
 * any other mode reads all of the user's contacts. Users already in the room's member list are
 * marked checked, take their invite status and move to the front before the rows are built.
 */
package com.obtanex.ui.chatroom;

import android.os.Message;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ContactLoader extends Thread {
   /**
    * Chooses the data source in run; the one-argument constructor leaves it 0, which falls through
    * to the contact branch.
    */
   int mode;

   int limit;

   String keyword;

   final ChatroomAlterContact activity;

   public ContactLoader(ChatroomAlterContact activity) {
      this.activity = activity;
   }

   public ContactLoader(ChatroomAlterContact activity, int mode, int limit,
         String keyword) {
      this.activity = activity;
      this.mode = mode;
      this.limit = limit;
      this.keyword = keyword;
   }

   public void run() {
      synchronized (this) {
         List<ChatroomAlterContactItem> alterContacts = null;

         switch (mode) {
         case 6:
            // A non-integer keyword skips the query, so alterContacts stays null and the handler
            // receives a null list.
            if (CommonUtils.isInteger(keyword)) {
               List<AdGroupUser> users = DaoManager.getGroupDao()
                     .listMembersByGroup(Integer.parseInt(keyword));
               if (users != null && users.size() > 0) {
                  // 已是成员的用户标记为选中并移到最前
                  for (topicusercomminfo topicUser : (List<topicusercomminfo>) activity.members) {
                     for (AdGroupUser user : users) {
                        if (topicUser.uid == user.uid) {
                           user.checked = true;
                           user.inviteStatus = topicUser.inviteStatus;
                           users.remove(user);
                           users.add(0, user);
                           // Breaking right after the list is modified ends the inner for-each
                           // before its iterator is used again, which would otherwise throw
                           // ConcurrentModificationException.
                           break;
                        }
                     }
                  }
                  alterContacts = new ArrayList<ChatroomAlterContactItem>();
                  for (AdGroupUser user : users) {
                     ChatroomAlterContactItem item = new ChatroomAlterContactItem(
                           activity);
                     item.avatar = user.headpic;
                     item.name = user.name;
                     item.relation = 3;
                     item.checked = user.checked;
                     item.inviteStatus = user.inviteStatus;
                     item.id = user.uid;
                     alterContacts.add(item);
                  }
               }
            }

            break;
         case 4:
            if (CommonUtils.isInteger(keyword)) {
               List<RoleAccountUser> users = DaoManager.getRoleAccountDao()
                     .listDistinctMembers(Integer.parseInt(keyword));
               if (users != null && users.size() > 0) {
                  // Same marking and reordering as the group branch, matched on uid.
                  for (topicusercomminfo topicUser : (List<topicusercomminfo>) activity.members) {
                     for (RoleAccountUser user : users) {
                        if (topicUser.uid == user.uid) {
                           user.checked = true;
                           user.inviteStatus = topicUser.inviteStatus;
                           users.remove(user);
                           users.add(0, user);
                           break;
                        }
                     }
                  }
                  alterContacts = new ArrayList<ChatroomAlterContactItem>();
                  for (RoleAccountUser user : users) {
                     ChatroomAlterContactItem item = new ChatroomAlterContactItem(
                           activity);
                     item.avatar = user.headPic;
                     item.name = user.name;
                     item.relation = 3;
                     item.checked = user.checked;
                     item.inviteStatus = user.inviteStatus;
                     item.id = user.uid;
                     alterContacts.add(item);
                  }
               }
            }

            break;
         default:
            List<contactinfo> contactinfos = activity.userManager.contactManager.getAllContacts();
            if (contactinfos != null && contactinfos.size() > 0) {
               for (topicusercomminfo topicUser : (List<topicusercomminfo>) activity.members) {
                  for (contactinfo cinfo : contactinfos) {
                     // Contacts are matched by sid against member uids, and their selected flag
                     // carries the checked state.
                     if (topicUser.uid == cinfo.sid) {
                        cinfo.selected = true;
                        cinfo.inviteStatus = topicUser.inviteStatus;
                        contactinfos.remove(cinfo);
                        contactinfos.add(0, cinfo);
                        break;
                     }
                  }
               }
               alterContacts = new ArrayList<ChatroomAlterContactItem>();
               for (contactinfo cinfo : contactinfos) {
                  ChatroomAlterContactItem item = new ChatroomAlterContactItem(
                        activity);
                  item.avatar = cinfo.headpic;
                  item.name = cinfo.name;
                  // Unlike the group and role branches, the relation comes from the contact's own
                  // userType.
                  item.relation = cinfo.userType;
                  item.checked = cinfo.selected;
                  item.inviteStatus = cinfo.inviteStatus;
                  item.id = cinfo.sid;
                  alterContacts.add(item);
               }
            }
            break;
         }

         // Sent in every mode, even with a null list, so the activity always gets a reply.
         Message msg = new Message();
         msg.what = 0;
         msg.obj = alterContacts;
         activity.handler.sendMessage(msg);

      }
   }
}
