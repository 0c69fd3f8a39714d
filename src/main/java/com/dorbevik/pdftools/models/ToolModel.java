package com.dorbevik.pdftools.models;

public class ToolModel {
    int icon;
    String toolstring;
    String title;
    String description;

    public ToolModel(int icon, String toolstring, String title, String description) {
        this.icon = icon;
        this.toolstring = toolstring;
        this.title = title;
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public String getToolstring() {
        return toolstring;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
