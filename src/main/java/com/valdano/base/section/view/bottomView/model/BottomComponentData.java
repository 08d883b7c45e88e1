/*
 * Holds a bottom component's title; its info component accessor always returns null, and the
 * nested info type has no fields.
 */
package com.valdano.base.section.view.bottomView.model;

public class BottomComponentData {

    private String title;

    public String getTitle() {
        return title;
    }

    public InfoComponentData getInfoComponentData(){
        return null;
    }



    public static class InfoComponentData{
    }
}
