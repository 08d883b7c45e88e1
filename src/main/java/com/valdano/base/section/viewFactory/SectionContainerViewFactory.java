/*
 * Inflates the root container for a section screen from its type: a fixed container for the listed
 * types, a search container for vehicle search, and a scrollable container for any other type.
 */
package com.valdano.base.section.viewFactory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valdano.base.section.R;

public class SectionContainerViewFactory {

    private LayoutInflater layoutInflater;
    public SectionContainerViewFactory(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Views are inflated with no parent, which is what the lint suppression covers. The caller
     * must attach the returned view, and a null type throws in the switch.
     */
    @SuppressLint("InflateParams")
    public View create(String type) {
        View view = null;
        switch (type){
            case "PRODUCT_SELECTION":
            case "PRODUCT_SELECTION_V2":
            case "SELECT_DATES":
            case "CHOOSE_COUNTRIES":
            case "TERMS_AND_CONDITIONS":
            case "TRANSIENT_PAGE":
                    view =  layoutInflater.inflate(R.layout.section_container,null,false);
                     break;
            case "VEHICLE_SEARCH":
                view = layoutInflater.inflate(R.layout.section_search_container,null,false);
                break;
            default:
                view = layoutInflater.inflate(R.layout.section_scrollable_container,null,false);
        }

        return view;
    }
}
