package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;

/**
 * 系统搜索类
 */
public class ForSearch extends Activity{
}
