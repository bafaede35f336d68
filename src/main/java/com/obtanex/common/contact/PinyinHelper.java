/*
 * Reduces text to pinyin initials. Each character from U+4E00 to U+9FA5 becomes the lowercase
 * first letter of its first pinyin reading, and every other character is kept as it is. For
 * example, "a张三" becomes "azs".
 */
package com.obtanex.common.contact;

public class PinyinHelper {
	
	public static String toPinyin(String text) {
		// 输出设置，大小写，音标方式等  
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);  
        char[] input = text.trim().toCharArray();  
        String output = "";  
          
        try {  
            for (int i = 0; i < input.length; i++) {  
                if (Character.toString(input[i]).matches("[\\u4e00-\\u9fa5]")) {
                	String c = "";
                	// Only the first character is tried in PinyinTable first; later ones, and a
                	// first one the table leaves empty, go to pinyin4j.
                	if (i == 0) {
                		// 第一个遇到的首先判断字符是否在单个拼音索引表内部
            			c = PinyinTable.getInstance().getInitial(Character.toString(input[i]));
                	}
            		if (c.equals("")) {
            			String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    	// A character with no reading adds nothing to the output.
                    	if (temp.length > 0)
                    		c = Character.toString(temp[0].charAt(0));
            		}            		
                    output += c;  
                } else  
                    output += Character.toString(input[i]);  
            }  
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {  
            // On a format error, the initials built so far are returned.
            e.printStackTrace();  
        }
		return output;
	}

}
