package com.torvelio.qipeibao.utils.update;

/**
 * 版本更新信息: 版本号, 更新说明, 安装包地址
 */
public class UpDataData {
    public String version;
    public String release_notes;
    public String uploadurl;
}
