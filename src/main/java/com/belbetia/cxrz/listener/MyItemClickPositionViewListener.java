/*
 * Callback contract for a tapped list item, given both its view and position.
 */
package com.belbetia.cxrz.listener;

import android.view.View;

public interface MyItemClickPositionViewListener {

    void onItemClick(View v,int position);
}
