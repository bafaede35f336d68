/*
 * Sends text messages through SmsManager, splitting long text with divideMessage and choosing
 * between single and multipart sending. Each send attaches broadcast PendingIntents with the
 * actions "SMS_SEND_ACTIOIN" and "SMS_DELIVERED_ACTION". SMSSendReceiver reads their extras type,
 * phone and ltid back and forwards the result code to its listener. sendBatchSms and sendReplySms
 * also write a copy of the message into the system SMS content provider.
 */
package com.obtanex.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.SimpleContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信帮助类，提供相关短信发送与接收等工具
 * */
public class SMS {

	

	/**
	 * Does nothing for empty text or a null or empty list. Recipients failing isMobile11 are
	 * skipped, and one pair of PendingIntents without extras is shared by every recipient.
	 */
	public  static  void sendBatchSms(String smsText,List mobiles){
		
		if((!CommonUtils.isEmpty(smsText))&&(mobiles!=null)&&(mobiles.size()>0)){
			SmsManager smsManager = SmsManager.getDefault();
			
			
	        PendingIntent sentIntent = null;
	        PendingIntent deliverIntent = null;
	        Intent itSend = new Intent("SMS_SEND_ACTIOIN");
            Intent itDeliver = new Intent("SMS_DELIVERED_ACTION");
            
            // The request code comes from the truncated millisecond clock, keeping this
            // PendingIntent apart from those created by earlier calls, since a matching request
            // code and intent return the existing PendingIntent.
            sentIntent = PendingIntent.getBroadcast(AppContext.getInstance().getContext(), (int)System.currentTimeMillis(), itSend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            deliverIntent = PendingIntent.getBroadcast(AppContext.getInstance().getContext(), (int)System.currentTimeMillis(), itDeliver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			

		 
			for(Object mobile:mobiles){
				
				
				if(CommonUtils.isMobile11((String)mobile)==false) continue;
				try{
					
					ArrayList<String> msgs = smsManager.divideMessage(smsText); //因为一条短信有字数限制，因此要将长短信拆分
			        
			         // Text that fits in one message goes out with sendTextMessage. Longer text is
			         // sent in parts, with one sent intent and one delivery intent in each list.
			         if(msgs.size()==1){
					   smsManager.sendTextMessage((String)mobile, null, smsText, sentIntent, deliverIntent);
					   Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";一条短信");
					   System.out.println("一条短信");
			         }else if(msgs.size()>1){
			        	 ArrayList<String> contents = smsManager.divideMessage(smsText); 
			        	 ArrayList<PendingIntent> sentIntents=new ArrayList<PendingIntent>();
			        	 sentIntents.add(sentIntent);
			        	 ArrayList<PendingIntent> delivers = new ArrayList<PendingIntent>();
			        	 delivers.add(deliverIntent);
			        	 smsManager.sendMultipartTextMessage((String)mobile, null, contents,sentIntents , delivers);
			        	 Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";多条短信");
			        	 System.out.println("多条短信");
			       
					}
				}catch(Exception e){
					// A send failure is printed, and the copy into the SMS store below is
					// skipped for this recipient.
					e.printStackTrace();
					continue;
				}
				
				//将信息同步到短信系统
				try{
					ContentValues values = new ContentValues();     
					values.put("address", (String)mobile);
					values.put("date",System.currentTimeMillis());   
	    		    values.put("read", 1);      
	    		    // The row is stored as sent (type 2) and read, with status -1 meaning no
	    		    // status. A null URI from insert throws here and is only printed.
	    		    values.put("status",-1);      
	    		    values.put("type", 2);    
	    		    values.put("body", smsText);      
	    		    String  insertedUri=AppContext.getInstance().getContext().getContentResolver().insert(Uri.parse("content://sms"), values).toString(); 
	    		    Log.i("aa", insertedUri);
	    		    
				}catch(Exception e){
					e.printStackTrace();
				}
		     }//end for
		}//end if
	}
	


	/**
	 * 向联系人发送短信
	 * */
	public  static boolean sendContactSms(Context context,SimpleContact mContact){
		// Returns false only for a null contact; otherwise it returns true unless a send call
		// throws, and that exception reaches the caller.
		boolean result=false;
		if(mContact==null)return false;
		
		String mobile=mContact.contactName;
		String smsText=mContact.contactMobile;
			
			SmsManager smsManager = SmsManager.getDefault(); 
			
			
	        PendingIntent  sentIntent = null;
	        PendingIntent  deliverIntent = null;
	        Intent itSend = new Intent("SMS_SEND_ACTIOIN");
	        // type 2, the contact id and the phone come back in SMSSendReceiver, so the listener
	        // can tie the result to this contact.
	        itSend.putExtra("type", 2);
	        itSend.putExtra("id", mContact.contactId);
	        itSend.putExtra("phone",mobile);

            Intent itDeliver = new Intent("SMS_DELIVERED_ACTION");
            itDeliver.putExtra("type", 2);
            itDeliver.putExtra("id", mContact.contactId);
            itDeliver.putExtra("phone",mobile);  
            
            sentIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), itSend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            deliverIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), itDeliver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ArrayList<String> contents=null;
		  
			 contents = smsManager.divideMessage(smsText); //因为一条短信有字数限制，因此要将长短信拆分
	        
	         if(contents.size()==1){
			   smsManager.sendTextMessage(mobile, null, smsText, sentIntent, deliverIntent);
			   Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";一条短信");
			   System.out.println("一条短信");
	         }else if(contents.size()>1){
	        	 ArrayList<String> contentss = smsManager.divideMessage(smsText); 
	        	 ArrayList<PendingIntent> sentIntents=new ArrayList<PendingIntent>();
	        	 sentIntents.add(sentIntent);
	        	 ArrayList<PendingIntent> delivers = new ArrayList<PendingIntent>();
	        	 delivers.add(deliverIntent);
	        	 smsManager.sendMultipartTextMessage(mobile, null, contentss,sentIntents , delivers);
	        	 Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";多条短信");
	        	 System.out.println("多条短信");
	       
			}
	         result=true;
	
		return result;
		
	}
	
	
	
	/**
	 * 短信邀请的实现
	 * @param smsText 短信内容，为空时使用默认的邀请内容
	 * */
	public  static boolean sendInviteSms(Context  context,String mobile,String smsText){
		boolean result=false;
		//加一个判断无法发送邀请短信
		if(CommonUtils.isEmpty(mobile)==true||CommonUtils.isEmpty(mobile)==true )return false;
		// Only a null text is replaced by the default invitation, which ends with the download
		// address read from the "downapk" property; an empty string is not replaced.
		if(smsText==null){
			String downTxt="下载地址:"+ConfigReader.getProperty("downapk");
			smsText="我想和你用一刻会议聊天，已经邀请你为一刻会议好友了，需要你同意才能看到我。"+downTxt;
		}
			
			SmsManager smsManager = SmsManager.getDefault(); 
			
			
	        PendingIntent  sentIntent = null;
	        PendingIntent  deliverIntent = null;
	        Intent itSend = new Intent("SMS_SEND_ACTIOIN");
	        // type 1 marks invitation results for the receiver.
	        itSend.putExtra("type", 1);
	        itSend.putExtra("phone", mobile);

            Intent itDeliver = new Intent("SMS_DELIVERED_ACTION");
            itDeliver.putExtra("type", 1);
            itDeliver.putExtra("phone", mobile);
            
            sentIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), itSend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            deliverIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), itDeliver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ArrayList<String> contents=null;
		  
			 contents = smsManager.divideMessage(smsText); //因为一条短信有字数限制，因此要将长短信拆分
	        
	         if(contents.size()==1){
			   smsManager.sendTextMessage(mobile, null, smsText, sentIntent, deliverIntent);
			   Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";一条短信");
			   System.out.println("一条短信");
	         }else if(contents.size()>1){
	        	 ArrayList<String> contentss = smsManager.divideMessage(smsText); 
	        	 ArrayList<PendingIntent> sentIntents=new ArrayList<PendingIntent>();
	        	 sentIntents.add(sentIntent);
	        	 ArrayList<PendingIntent> delivers = new ArrayList<PendingIntent>();
	        	 delivers.add(deliverIntent);
	        	 smsManager.sendMultipartTextMessage(mobile, null, contentss,sentIntents , delivers);
	        	 Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsText+";多条短信");
	        	 System.out.println("多条短信");
	       
			}
	         result=true;
	
		return result;
		
	}
	
	/**
	 * 短信回复
	 * @param text 短信内容
	 * */
	public  static boolean  sendReplySms(Context  context,String mobile,String text,String prefix,int ltId,boolean showName){
		boolean result=false;
		// Returns false for empty text or when any step throws. A failed copy into the sent box is
		// printed but still counts as success.
		if(CommonUtils.isEmpty(text)==true)return false;
		
		try{
		String smsContent ;
	
		if(CommonUtils.isNotEmpty(prefix)==false){ //没有回复内容的前缀
		   smsContent=text;
		}else{ //加上你回复的xx:内容。
			// With a prefix and showName, the text gains a request to start replies with the
			// prefix and '#'; prefix "A" gives text + "(回复内容前面加A#)".
			if(showName){
			smsContent=text+"(回复内容前面加"+prefix+"#)";
			}else{
				smsContent=text;
			}
		}

		
			SmsManager smsManager = SmsManager.getDefault();
			         
			ArrayList<String> msgs = smsManager.divideMessage(smsContent); 
			//多条短信时每条短信都有对应返回的PendingIntent
            Intent itSend = new Intent("SMS_SEND_ACTIOIN");
            itSend.putExtra("phone", mobile);
            // Both intents carry phone and ltid so the receiver can pass them to its listener;
            // they carry no type, so the receiver reads 0.
            itSend.putExtra("ltid", ltId);

            Intent itDeliver = new Intent("SMS_DELIVERED_ACTION");
            itDeliver.putExtra("phone", mobile);
            itDeliver.putExtra("ltid", ltId);
            
		   if(msgs.size()==1){
	           PendingIntent sentIntent = PendingIntent.getBroadcast(context , (int)System.currentTimeMillis(), itSend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	           PendingIntent deliverIntent = PendingIntent.getBroadcast(context , (int)System.currentTimeMillis(), itDeliver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	           Logger.info("<==SMS==>","<==mobile:"+mobile+"; text:"+smsContent+";一条短信");
			   System.out.println("一条短信");
	           smsManager.sendTextMessage(mobile, null, smsContent, sentIntent, deliverIntent);
		   }else if(msgs.size()>1){
			   int msgNum=msgs.size();
			   ArrayList<PendingIntent> sentIntents=new ArrayList<PendingIntent>();
			   ArrayList<PendingIntent> delivers=new ArrayList<PendingIntent>();
               for(   int i=0; i<msgNum;i++){
		    	 // Parts other than the last use request code 0 and the last uses 1, so three
		    	 // parts get codes 0, 0, 1. The earlier parts share one PendingIntent, while the
		    	 // last part has its own.
		    	 int flag=0;
		    	 if(i==(msgNum-1))flag=1;
                 PendingIntent toSend = PendingIntent.getBroadcast(context, flag, itSend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                 sentIntents.add(toSend);
                 PendingIntent toDelive = PendingIntent.getBroadcast(context, flag, itDeliver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                 delivers.add(toDelive);
               }
		   
		   smsManager.sendMultipartTextMessage(mobile, null, msgs, sentIntents, delivers);
		   System.out.println("多条短信");
		   }

		try{
			ContentValues values = new ContentValues();     
			values.put("address", mobile);
			values.put("body", smsContent);
			
			// Only address and body are stored, in the sent box.
			context.getContentResolver().
		    insert(Uri.parse("content://sms/sent"), values); 
		    
		}catch(Exception e){
			e.printStackTrace();
			
		}
		
		   result=true;
		}catch(Exception e){
			result=false;
		}
		
		return result;
		
	}

	/**
	 * Forwards each send or delivery result broadcast to listener, which the owner sets; nothing
	 * is forwarded while listener is null.
	 */
	public static class SMSSendReceiver extends BroadcastReceiver 
	{
		public ActivityResultListener listener=null;
		@Override
		public void onReceive(Context context, Intent intent) {
		// Missing extras fall back to 0 or null: reply sends carry no type and invitation sends
		// carry no ltid.
		int type=intent.getIntExtra("type", 0);
		String phone=intent.getStringExtra("phone");
		int ltId= intent.getIntExtra("ltid", 0);
			
		try{
			// RESULT_OK counts as success; any other result code, such as a radio or service
			// error, goes to onResultError.
			switch(getResultCode()){
			case Activity.RESULT_OK: 
				if(listener!=null)
				    listener.onResultOk(type, phone, ltId, intent);
				break;
			default:
				if(listener!=null)   
					listener.onResultError(type, phone, ltId, intent);
				break;
			}//end switch
		}catch(Exception e){
			e.getStackTrace();
		}
		}//end onRecive
	}//end class
	  
}
