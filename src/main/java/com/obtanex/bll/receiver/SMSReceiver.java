/*
 * Base receiver for incoming SMS. onReceive accepts only the SMS_RECEIVED action, decodes the PDUs
 * and joins the parts' bodies after full-width to half-width conversion. It then passes the
 * sender, the joined text and the decoded parts to the subclass's onSmsReceived. Exceptions from
 * reading the sender, or thrown by the subclass callback, are caught and printed, so they do not
 * leave onReceive.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

public abstract class SMSReceiver extends BroadcastReceiver {

    /**
     * 将全角样式的数字、英文、符号转换成半角样式
     */
    public static String toHalfWidth(String str) {
        // For example, full-width '１' (65297) minus 65248 gives '1' (49). Characters outside
        // 65281..65374, other than 12288, are left unchanged.
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) // 全角空格
                c[i] = (char) 32;
            else if (c[i] > 65280 && c[i] < 65375) // 其他全角字符
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Called at most once per broadcast with the joined, half-width body. allMessages holds the
     * decoded parts in PDU order.
     */
    public abstract void onSmsReceived(String senderNum, String message,
                                       final SmsMessage[] allMessages);

    public final SmsMessage[] parseSmsMessages(Intent intent) {
        Object[] pduObjArray = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduArray = new byte[pduObjArray.length][];
        for (int i = 0; i < pduObjArray.length; i++) {
            pduArray[i] = (byte[]) pduObjArray[i];
        }
        byte[][] pdus = new byte[pduArray.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduArray[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            final SmsMessage[] messages = parseSmsMessages(intent);
            final int messageCount = messages.length;
            // Reading messages[0] here, outside any try, requires the intent to carry at least one
            // PDU.
            final SmsMessage message0 = messages[0];
            String senderNumber = "";
            String body = "";
            // With one part, the body conversion runs inside the try, so a failure there is
            // caught. With several parts, the conversion runs before the try.
            if (messageCount == 1) {
                try {
                    senderNumber = message0.getOriginatingAddress();
                    body = toHalfWidth(message0.getMessageBody());
                    this.onSmsReceived(senderNumber, body, messages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                StringBuilder builder = new StringBuilder();
                // the sender is taken from the last part
                SmsMessage msg = message0;
                for (int index = 0; index < messageCount; index++) {
                    msg = messages[index];
                    builder.append(toHalfWidth(msg.getMessageBody()));
                }
                try {
                    senderNumber = msg.getOriginatingAddress();
                    this.onSmsReceived(senderNumber, builder.toString(),
                            messages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
