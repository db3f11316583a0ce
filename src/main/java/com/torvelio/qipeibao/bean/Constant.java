package com.torvelio.qipeibao.bean;

/**
 * Holds a fixed array of three image URLs, all the same address, in a public static field that is
 * not final.
 */
public class Constant {
	public static String[] imgUrls = new String[]{
		
		"http://qpb.example/data/attachment/advert/1703/30/170330103509_42.png",
			"http://qpb.example/data/attachment/advert/1703/30/170330103509_42.png",
			"http://qpb.example/data/attachment/advert/1703/30/170330103509_42.png"
	};
}
