/*
 * Item-click listener that hands every click, with its parent, view, position and id unchanged, to
 * the given grid activity's itemClick.
 */
package com.xd.android.ablx.activity.base.activity;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final BaseGridViewActivity activity;

    GridItemClickListener(BaseGridViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.itemClick(parent, view, position, id);
    }
}
