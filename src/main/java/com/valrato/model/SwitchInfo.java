package com.valrato.model;

public class SwitchInfo {
    private String label;
    private Boolean flag;

    public String getLabel() {
        return label;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getFlag() {
        return flag;
    }
}
