/*
 * Creates one shared Timer the first time it is requested and returns that same instance on every
 * later call.
 */
package com.belbetia.cxrz.manager;

import java.util.Timer;

/*
   计时管理
 */
public class TimeManager {

    public static Timer helper;

    public static Timer getInstance(){
        if(helper == null){
            helper = new Timer();
        }
        return helper;
    }

}
