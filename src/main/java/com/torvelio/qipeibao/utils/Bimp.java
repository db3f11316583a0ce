package com.torvelio.qipeibao.utils;

import com.torvelio.qipeibao.bean.ImageItem;

import java.util.ArrayList;

/**
 * 发布/编辑页面当前选中的图片(第0格为添加按钮)
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
