/*
 * Sends PC-control requests and handles their replies. enablePC, disablePC and fetchPushes queue
 * POST bodies that carry JSON through RequestSender under process type 61452. onReceive picks up
 * broadcasts with that id, parses the returned push list and forwards each push's content. For app
 * id 4 it goes to a single contact or to a topic, and the topic is created locally from its tinfo
 * when unknown; for app id 3 it goes to a list of users. Failures are logged and swallowed, so
 * callers get no error back.
 */
package com.obtanex.bll.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.request.RequestSender;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCControlReceiver extends BroadcastReceiver
{
	/**
	 * Shared by all static calls; the properties are read once, when the class is initialised.
	 */
	private static final PCControlConfig config = new PCControlConfig();
	/**
	 * Sent as num in each getPush request.
	 */
	private static int pushCount = 10;
	private static int pushState = 0;
	public static void disablePC(int userId)
	{
		sendPCOpen(userId, 0);
	}
	/**
	 * Queues a PCOpen request where enable 1 turns the link on and 0 turns it off, e.g. user 5
	 * enabling gives the body f=PCOpen&p={"uid":5,"enable":1}&t=json.
	 */
	private static void sendPCOpen(int userId,int enable)
	{
		// The target URL is the power-off command property, not the server property used by
		// fetchPushes.
		String url = config.getPowerOffCommand();
		try
		{
			JSONObject info = new JSONObject();
			info.put("uid", userId);
			info.put("enable", enable);
			// The arguments map to priority 100, timeout 2, process type 61452 and parent id 0;
			// the process type matches the id value that onReceive handles.
			RequestSender.postRequestWithTimeout(url, "f=PCOpen&p=" + info.toString() + "&t=json", 100, 2, 61452, 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void enablePC(int userId)
	{
		sendPCOpen(userId, 1);
	}
	
	/**
	 * Queues a getPush request with num set to pushCount; any reply is handled later in onReceive,
	 * not returned here.
	 */
	public static void fetchPushes(int userId)
	{
		String url = config.getServer();
		try
		{
			JSONObject info = new JSONObject();
			info.put("uid", userId);
			info.put("num", pushCount);
			RequestSender.postRequestWithTimeout(url, "f=getPush&p=" + info.toString() + "&t=json", 100, 2, 61452, 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		UserManager umanager = LingxiApplication.getInstance().getUserManager();
		// The id defaults to 0 when absent, which matches no case, so nothing happens.
		int id = intent.getIntExtra("id", 0);
		HttpResult res = intent.getParcelableExtra("HttpResult");
		switch(id)
		{
			// process type of the PC control requests
			case 61452:
			{
				System.out.println("Recver is ok, " + res.errorType);
				// Only errorType 1 is processed, and its errorMessage is parsed as the JSON reply.
				if(res.errorType == 1)
				{
					try 
					{
						JSONObject rootObj = new JSONObject(res.errorMessage);
						System.out.println("recieve data:" + res.errorMessage);
						// An st of 1 marks success; rt then holds the array of push records, and
						// an empty array leaves nothing to do.
						if(rootObj.getInt("st") == 1)
						{
							JSONArray resultArr = rootObj.getJSONArray("rt");
							if(resultArr == null || resultArr.length() == 0)
							{
								
							}
							else
							{
								for(int i = 0; i < resultArr.length(); i ++)
								{
									JSONObject temprecord = (JSONObject)resultArr.get(i);
									if(temprecord != null)
									{
										// A JSONException in one record is logged and the loop
										// moves on to the next record.
										try
										{
										int uid = temprecord.getInt("uid");
										// appid selects the handling: 4 for a contact or topic
										// message, 3 for a message to a user list; other values
										// are ignored.
										int messageType = temprecord.getInt("appid");
										JSONObject recordObj = temprecord.getJSONObject("description");
										if(recordObj != null)
										{
											int tid = recordObj.getInt("tid");
											String content = recordObj.getString("Content");
											JSONArray toUserArr = recordObj.getJSONArray("touser");
											if(messageType == 4 && toUserArr != null)
											{
												// When there is a first touser entry, the content
												// goes straight to that one contact from the current
												// user, using its uid, name, phone and SendType;
												// otherwise it goes to topic tid.
												if(!toUserArr.isNull(0))
												{
													JSONObject toUserObj = toUserArr.getJSONObject(0);
													if(toUserObj != null)
													{
														String toUserid = toUserObj.getString("uid");
														String toUserName = toUserObj.getString("uname");
														String toUserSendType = toUserObj.getString("SendType");
														String toUserPhone = toUserObj.getString("phone");
														System.out.println("toUserid = " + toUserid + ",toUserSendType = " + toUserSendType);
														umanager.topicService.sendContactMessage(umanager.getUserId(), Integer.parseInt(toUserid), toUserName, toUserPhone, "", content, Integer.parseInt(toUserSendType),0,0);
													}
												}
												else
												{
													topicinfo selectedtopic = new topicinfo();
													// A topic missing locally is rebuilt from tinfo,
													// stored, and reloaded by its new id before
													// sendToTopic.
													selectedtopic = DaoManager.getTopicDao().getTopicById(tid);
													if(selectedtopic == null)
													{
														JSONObject tinfoObj = recordObj.getJSONObject("tinfo");
														if(tinfoObj == null)
														{
															// This break leaves the record loop, so any later
															// records in rt are skipped too.
															break;
														}
														String idliststr = "";
														String namelistStr = "";
														int topiccreator = tinfoObj.getInt("CreateId");
														// Falls back to a bare contact holding only the sid
														// when the creator is not in the local contact
														// table; its details are then filled from the
														// matching member entry below.
														contactinfo creator = DaoManager.getContactDao().getContactBySid(topiccreator);
														if(creator == null)
														{
															creator = new contactinfo();
															creator.sid = topiccreator;
														}
														JSONArray commembers = tinfoObj.getJSONArray("touser");
														// Builds the member lists in order, e.g. UIDs 5 and
														// 7 named A and B give idliststr "5,7" and
														// namelistStr "@A @B".
														for(int com = 0; com < commembers.length(); com ++)
														{
															int commemberid = commembers.getJSONObject(com).getInt("UID");	
															// ToUname is URL-decoded; if that yields an empty
															// string, the UName field is used instead.
															String commemberdisplayname = URLDecoder.decode(commembers.getJSONObject(com).getString("ToUname"));
															if(commemberdisplayname.equals(""))
															{
																commemberdisplayname = commembers.getJSONObject(com).getString("UName");
															}
															int commemberSendType = commembers.getJSONObject(com).getInt("SendType");
															if(!namelistStr.equals(""))
															{
																namelistStr += " ";
															}
															if(!idliststr.equals(""))
															{
																idliststr += ",";
															}
															namelistStr += "@" + commemberdisplayname;
															idliststr += commemberid;
															if(creator.sid == commemberid)
															{
																creator.name = commemberdisplayname;
																creator.headpic = commembers.getJSONObject(com).getString("Url");
																creator.mobile = commembers.getJSONObject(com).getString("uMobile");
																creator.intro = commembers.getJSONObject(com).getString("intro");
																creator.email = commembers.getJSONObject(com).getString("email");
															}
														}
														String topicname = tinfoObj.getString("Topic");
														if(topicname == null)
														{
															topicname = "";
														}
														String tcontent = tinfoObj.getString("content");
														int recordType = tinfoObj.getInt("recordtype");
														Date ttime = CommonUtils.parseDate(tinfoObj.getString("JDate"));
														int rid = tinfoObj.getInt("ID");
														int SendType = tinfoObj.getInt("SendType");
														// The creator passed to addTopic is built from
														// tinfo's own CreateId, uname and avatar rather than
														// from the member loop.
														contactinfo usercreator = new contactinfo();
														usercreator.sid = tinfoObj.getInt("CreateId");
														usercreator.name = URLDecoder.decode(tinfoObj.getString("uname"));
														usercreator.headpic = tinfoObj.getString("avatar");
														long newtopicid = LingxiApplication.getInstance().getUserManager().
																addTopic(idliststr, namelistStr, topicname, tcontent, recordType ,0, ttime, rid, SendType, usercreator);
														int creatorid = usercreator.sid;
														for(int j = 0; j < commembers.length(); j ++)
														{
															if(!namelistStr.equals(""))
															{
																namelistStr += " ";
															}
															if(!idliststr.equals(""))
															{
																idliststr += ",";
															}
															String userurl = commembers.getJSONObject(j).getString("Url");
															namelistStr += "@" + commembers.getJSONObject(j).getString("UName");
															String touname = URLDecoder.decode(commembers.getJSONObject(j).getString("ToUname"));
															int topicusersendtype = commembers.getJSONObject(j).getInt("SendType");
															int topicuserid = commembers.getJSONObject(j).getInt("UID");
															idliststr += topicuserid;
															// Every member except the creator gets a topic-user
															// row linked to the new topic id.
															if(topicuserid != creatorid)
															{
																topicusercomminfo user = new topicusercomminfo();
																user.topicId = newtopicid;
																user.sendType = topicusersendtype;
																user.uname = touname;
																user.uid = topicuserid;
																user.url = userurl;
																DaoManager.getTopicDao().insertTopicUserComm(user);												
															}
														}
														selectedtopic = LingxiApplication.getInstance().getUserManager().getTopic(newtopicid);
													}
													umanager.topicService.sendToTopic(selectedtopic.id, selectedtopic.title,  "", content, 1);
												}
											}
											else if(messageType == 3)
											{
												// Each touser entry becomes a recipient; uid and
												// SendType arrive as strings and are parsed to ints.
												ArrayList<topicusercomminfo> userlist = new ArrayList<topicusercomminfo>();
												for(int k = 0; k < toUserArr.length(); k ++)
												{
													JSONObject userobj = toUserArr.getJSONObject(k);
													if(userobj != null)
													{
														topicusercomminfo user = new topicusercomminfo();
														user.uid = Integer.parseInt(userobj.getString("uid"));
														user.uname = userobj.getString("uname");
														user.url = userobj.getString("url");
														user.sendType = Integer.parseInt(userobj.getString("SendType"));
														userlist.add(user);
													}
												}
												 // Sent as the current user to the whole list at
												 // once.
												 LingxiApplication.getInstance().getUserManager().topicService.sendToUsers(umanager.getUserId(),userlist,"",content,0,0,1);
											}
										}
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
										
									}
									
								}
							}
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				break;
			}
		}
		
	}
	

}
