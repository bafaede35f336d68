/*
 * Turns bracketed face names such as "[赞]" into inline pictures. The static block fills faceNames
 * with the names in order and faceMap with a drawable id for each name. parseFaces scans a string
 * for "[name]" pairs whose name is in faceMap and returns FaceMatch records. toFaceSpannable and
 * setFaceText turn those records into bottom-aligned ImageSpans sized as a text size times a
 * scale. applyFaces runs its own scan for an EditText, and wrapFaceKey builds the token that the
 * scanners look for.
 */
package com.obtanex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情文字与图片的转换工具
 * 
 * */
public class EmojiHelper {

	/**
	 * Raw map from face name to an Integer drawable id, read back with a cast to Integer; a name
	 * not in this map stays plain text.
	 */
	public static Map faceMap = new HashMap();
	/**
	 * Face names in insertion order; each name added here also gets a faceMap key below.
	 */
	public static List faceNames = new ArrayList();
	static {

	    faceNames.add("开心");
	    faceNames.add("色");
	    faceNames.add("害羞");
	    faceNames.add("难过");
	    faceNames.add("汗");
	    faceNames.add("惊讶");
	    faceNames.add("可怜");
	    faceNames.add("疑问");
	    faceNames.add("哭");
	    faceNames.add("挖鼻孔");
	    faceNames.add("拜拜");
	    faceNames.add("祝福");
	    faceNames.add("心");
	    faceNames.add("赞");
	    faceNames.add("鼓掌");
	    faceNames.add("苹果");
	    faceNames.add("蛋糕");
	    faceNames.add("删除");
	    faceMap.put("开心", R.drawable.face_happy_icon);
	    faceMap.put("色", R.drawable.face_se_icon);
	    faceMap.put("害羞", R.drawable.face_shy_icon);
	    faceMap.put("难过", R.drawable.face_sad_icon);
	    faceMap.put("汗", R.drawable.face_sweat_icon);
	    faceMap.put("惊讶", R.drawable.face_suprise_icon);
	    faceMap.put("可怜", R.drawable.face_pitiful_icon);
	    faceMap.put("疑问", R.drawable.face_doubt_icon);
	    faceMap.put("哭", R.drawable.face_cry_icon);
	    faceMap.put("挖鼻孔", R.drawable.face_dig_nostril_icon);
	    faceMap.put("拜拜", R.drawable.face_good_bye_icon);
	    faceMap.put("祝福", R.drawable.face_bless_icon);
	    faceMap.put("心", R.drawable.face_heart_icon);
	    faceMap.put("赞", R.drawable.face_praise_icon);
	    faceMap.put("鼓掌", R.drawable.face_applaud_icon);
	    faceMap.put("苹果", R.drawable.face_apple_icon);
	    faceMap.put("蛋糕", R.drawable.face_cake_icon);
	    faceMap.put("删除", R.drawable.face_delete_icon);
	}
	
	
	/**
	 * Returns null for null or empty contents. An incoming SpannableString is reused, so spans are
	 * added to the caller's object; any other text is copied. Scanning begins at start, and each
	 * face becomes a square of textSize times fontSizeScale, cast down to int: for example 40 ×
	 * 1.3 = 52 px.
	 */
	public static  SpannableString toFaceSpannable(Context context, CharSequence contents, float fontSizeScale, int start, boolean lazyLoadDrawables, float textSize) {
        
        SpannableString spannableString = null;
        if(TextUtils.isEmpty(contents)) return spannableString;
        if (contents instanceof SpannableString) {
            spannableString = (SpannableString)contents;
        } else {
            spannableString = new SpannableString(contents);
        }

        // Drawables must be loaded here because the loop below sets bounds on each match's
        // drawable, which would be null with false.
        List lisFaceMatch = parseFaces(context, contents.toString(), start, true);
        if (!(contents instanceof SpannableString)) {
            int totalLength = 0;

            // Inclusive token lengths are summed. For "[赞][心]" this gives 3 + 3 = 6, equal to the
            // text length, so text made only of faces is rebuilt from the plain string before
            // spans are added.
            for (FaceMatch faceMatch : (List<FaceMatch>) lisFaceMatch)
                totalLength += faceMatch.end - faceMatch.start + 1;

            String strContents = contents.toString();
            if (totalLength == strContents.length())
                spannableString = new SpannableString(strContents);
        }
        int faceSize = (int)(textSize * fontSizeScale);
        for (FaceMatch faceMatch : (List<FaceMatch>) lisFaceMatch) {
            faceMatch.getDrawable().setBounds(0, 0, faceSize, faceSize);
            // FaceMatch end is the index of ']', so end + 1 makes the exclusive span end cover the
            // closing bracket; for "a[赞]" the span runs from 1 to 4.
            spannableString.setSpan(new ImageSpan(faceMatch.getDrawable(), ImageSpan.ALIGN_BOTTOM), faceMatch.getStart(), faceMatch.getEnd() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
	
	
	/**
    * 
    * @param context
    * @param text
    * @param textView
    */
   public static SpannableString applyFaces(Context context, String text, EditText textView) {
       // 创建一个SpannableString对象
	   SpannableString spannableString = null;
       spannableString = new SpannableString(text);
       // Each pass finds the next '[' and the first ']' after it, then resumes after that ']'. An
       // unknown name such as "[x]" stays as text, and a '[' with no later ']' ends the scan.
       for (int i = 0; i < text.length();) {
           // [进的下标
           int open_flag = text.indexOf('[', i);
           if (open_flag == -1)
           {
               break;
           }
           // 找到[最近的]，即中括号中的内容
           int close_flag = text.indexOf(']', open_flag + 1);

           if (close_flag == -1)
           {
               break;
           }

           // 找到这样的字符,继续加1
           i = close_flag + 1;
           
           int size ;
           
           // Recomputed for every pair at 1.3 times the EditText text size, so 30 px text gives 39
           // px icons.
           size= (int) (textView.getTextSize() * 1.3f); 

           // 获取中括号中的内容
           String c = text.substring(open_flag + 1, close_flag);
           // 查看Faces
           if (faceMap.get(c) != null) {
               // 找到对应的图片
               Drawable d =context.getResources().getDrawable((Integer) faceMap.get(c));
               // 重要，决定了大小
               d.setBounds(0, 0, size, size);
               // 设置这个字符串为这个图片
        	   ImageSpan span = new ImageSpan(d);
               spannableString.setSpan(span, open_flag, close_flag + 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           }
       }
   return spannableString;
   }
   
   
   
   
   public static String wrapFaceKey(String key){
		
	   // Produces the "[name]" form that the scanners match against faceMap keys.
	   return "["+key+"]";
   }
   
   

   /**
    * Everything between a '[' and the next ']' is tested as one name. In "[a[赞]" the tested name
    * is "a[赞", so no match is recorded and scanning resumes after that ']'. Returned indices are
    * absolute positions in contents.
    */
   public static List parseFaces(Context context, String contents, int start, boolean lazyLoadDrawables) {
       List lisFaceMatch = new ArrayList();
       // 起始键值
       int endFlag = 0;
       String face;
       while (start < contents.length()) {
           // [进的下标
           int beginFlag = contents.indexOf('[', start);
           if (beginFlag == -1) {
               break;
           }
           // 找到[最近的]，即中括号中的内容
           endFlag = contents.indexOf(']', beginFlag + 1);

           if (endFlag == -1) {
               break;
           }

           // 获取中括号中的内容
           face = contents.substring(beginFlag + 1, endFlag);
           // 查看Faces
           if (faceMap.get(face) != null) {
               // When false, the match carries a null drawable, so callers that set bounds on
               // drawables must pass true.
               if (lazyLoadDrawables) {
                   // 找到对应的图片
                   Drawable drawable = context.getResources().getDrawable((Integer)faceMap.get(face));
                   lisFaceMatch.add(new FaceMatch(face, drawable, beginFlag, endFlag));
               } else {
                   lisFaceMatch.add(new FaceMatch(face, null, beginFlag, endFlag));
               }
           }
           // 找到这样的字符,继续加1
           start = endFlag+1;
       }
       return lisFaceMatch;
   }
   /**
    * Follows the same steps as toFaceSpannable, but sizes faces from the TextView's own text size
    * and sets the result on it. Null or empty contents are set directly without scanning.
    */
   public static void setFaceText(TextView textView, CharSequence contents, float fontSizeScale, int start, boolean lazyLoadDrawables) {
       if(TextUtils.isEmpty(contents)) {
           textView.setText(contents);
           return;
       }

       String textContents = contents.toString();
       SpannableString spannableString = null;
       if (contents instanceof SpannableString) {
           spannableString = (SpannableString)contents;
       } else {
           spannableString = new SpannableString(textContents);
       }
       List lisFaceMatch = parseFaces(textView.getContext(), textContents, start, true);
       if (!(contents instanceof SpannableString)) {
           int totalLength = 0;

           for (FaceMatch faceMatch : (List<FaceMatch>) lisFaceMatch) {
               totalLength += faceMatch.end - faceMatch.start + 1;
           }

           String strContents = contents.toString();
           if (totalLength == strContents.length())
           {
               spannableString = new SpannableString(strContents);
           }
       }
       int faceSize = (int)(textView.getTextSize() * fontSizeScale);
       for (FaceMatch faceMatch : (List<FaceMatch>) lisFaceMatch) {
           faceMatch.getDrawable().setBounds(0, 0, faceSize, faceSize);
           spannableString.setSpan(new ImageSpan(faceMatch.getDrawable(), ImageSpan.ALIGN_BOTTOM), faceMatch.getStart(), faceMatch.getEnd() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
       }

       textView.setText(spannableString);
   }
   /**
    * Defaults to faces 1.3 times the text size, scanned from the start of the text.
    */
   public static void setFaceText(TextView textView, CharSequence contents, boolean lazyLoadDrawables) {
       setFaceText(textView, contents, 1.3F, 0, lazyLoadDrawables);
   }
	
}
