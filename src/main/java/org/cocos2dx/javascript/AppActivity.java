package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.javascript.service.UMeng;

/**
 * The game's activity: it starts UMeng, whose static reports then use this activity.
 */
public class AppActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UMeng().init(this);
    }
}
