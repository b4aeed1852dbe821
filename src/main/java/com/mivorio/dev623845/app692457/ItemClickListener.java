/*
 * A callback taking the adapter position of a tapped item.
 */
package com.mivorio.dev623845.app692457;

public interface ItemClickListener {
    void onItemClick(int position);
}
