/*
 * Stores a title, content and hint fixed at construction; no getters are declared, so the values
 * cannot be read back through this class.
 */
package com.torvelio.qipeibao.bean;

/**
 * 可编辑的一行：标题（只在第一行显示）、输入内容和提示语。
 */
public class EdittextBean {
    private String title;
    private String content;
    private String hint;

    public EdittextBean(String title, String content, String hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
    }
}
