package com.torvelio.qipeibao.bean;

/**
 * Holds three fixed numeric strings in a public static, non-final array.
 */
public class Constanttwo {
	public static String[] imgUrls = new String[]{
		
		"2131493056",
			"2131493056",
			"2131492939" 
	};
}
