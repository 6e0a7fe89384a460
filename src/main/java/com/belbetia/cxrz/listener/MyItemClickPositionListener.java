/*
 * Callback contract for a tapped list item, given only its position index.
 */
package com.belbetia.cxrz.listener;

public interface MyItemClickPositionListener {

    void onItemClick(int position);
}
