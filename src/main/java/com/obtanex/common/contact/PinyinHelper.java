package com.obtanex.common.contact;

public class PinyinHelper {
	
	public static String toPinyin(String text) {
		// 输出设置，大小写，音标方式等  
        a.a.a.a.b format = new a.a.a.a.b();
        format.a(a.a.a.a.a_2.b);
        format.a(a.a.a.a.c.b);
        format.a(a.a.a.a.d.b);  
        char[] input = text.trim().toCharArray();  
        String output = "";  
          
        try {  
            for (int i = 0; i < input.length; i++) {  
                if (Character.toString(input[i]).matches("")) {
                	String c = "";
                	if (i == 0) {
                		// 第一个遇到的首先判断字符是否在单个拼音索引表内部
            			c = PinyinTable.getInstance().getInitial(Character.toString(input[i]));
                	}
            		if (c.equals("")) {
            			String[] temp = a.a.a.e.a(input[i], format);
                    	if (temp.length > 0)
                    		c = Character.toString(temp[0].charAt(0));
            		}            		
                    output += c;  
                } else  
                    output += Character.toString(input[i]);  
            }  
        } catch (a.a.a.a.a.a_2 e) {  
            e.printStackTrace();  
        }
		return output;
	}

}
