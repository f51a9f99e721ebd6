package com.sydanor.pdf.combobox;

/**
 * One option of a combo box and whether it is the chosen one.
 */
public class SPListValueManager {

    private String listValue;
    private boolean selected;

    public String getListValue() {
        return listValue;
    }

    public void setListValue(String listValue) {
        this.listValue = listValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
