// Stand-in for SuperPlayer's SuperPlayerManage: holds the one shared SuperPlayer.
package com.superplayer.library;

import android.content.Context;
import android.view.ViewGroup;

public class SuperPlayerManage {
    private static SuperPlayerManage manage;
    private SuperPlayer player;

    public static synchronized SuperPlayerManage getSuperManage() {
        if (manage == null) {
            manage = new SuperPlayerManage();
        }
        return manage;
    }

    public SuperPlayer initialize(Context context) {
        if (player == null) {
            player = new SuperPlayer(context);
        } else if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        return player;
    }
}
