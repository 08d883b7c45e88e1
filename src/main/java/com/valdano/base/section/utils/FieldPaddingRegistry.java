/*
 * Maps widget type strings to fixed padding values so layout code can look up spacing per field
 * type. The constructor fills the map once through register, which subclasses can override to
 * change or add entries.
 */
package com.valdano.base.section.utils;

import java.util.HashMap;
import java.util.Map;

public class FieldPaddingRegistry {
    protected Map<String,FieldPadding> fieldPaddingMap = new HashMap<>();

    public FieldPaddingRegistry(){
        register();
    }

    protected void register(){
        // Constructor arguments run top, bottom, left, right, so RICH_LABEL has no left padding
        // and 16 on the other three sides.
        fieldPaddingMap.put("RICH_LABEL",new FieldPadding(16,16,0,16));
        fieldPaddingMap.put("STYLE_LABEL",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("GENERIC_IMAGE",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("LABEL",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("CAMERA_WIDGET",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("DRAW_WIDGET",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("PROVIDER_LOGO_WIDGET",new FieldPadding(16,16,16,16));
        // TABLE_WIDGET keeps 16 on the left and right but only 8 on the top and bottom.
        fieldPaddingMap.put("TABLE_WIDGET",new FieldPadding(8,8,16,16));
        fieldPaddingMap.put("CURRENCY_QUICK_SELECT",new FieldPadding(16,16,16,16));
        fieldPaddingMap.put("SELECTION_INFORMATION_WITH_BUTTON",new FieldPadding(16,16,16,16));
    }

    /**
     * Returns null for any type that was never registered, including a null key. It returns the
     * stored instance itself, so changing it through the setters changes the padding for every
     * later lookup of that type unless the caller copies it first.
     */
    public FieldPadding getFieldPadding(String type){
        return fieldPaddingMap.get(type);
    }

    public static class FieldPadding{
        int top;
        int bottom;
        int left;
        int right;

        public FieldPadding(int top, int bottom, int left, int right) {
            this.top = top;
            this.bottom = bottom;
            this.left = left;
            this.right = right;
        }

        /**
         * Copies all four sides, so a caller can adjust the copy without touching the registered
         * entry.
         */
        public FieldPadding(FieldPadding original){
            this.top = original.top;
            this.bottom = original.bottom;
            this.left = original.left;
            this.right = original.right;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }
    }
}
