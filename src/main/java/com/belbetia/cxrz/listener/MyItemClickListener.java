/*
 * Callback contract for reacting to a tapped list item, given only the item's view.
 */
package com.belbetia.cxrz.listener;

import android.view.View;

public interface MyItemClickListener {

    /**
     * recyclerView的某项被点击
     */
    void onItemClick(View view);
}
