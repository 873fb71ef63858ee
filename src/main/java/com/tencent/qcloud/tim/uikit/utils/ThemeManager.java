/*
 * Lazily built singleton that caches three theme colours from the application's resources. The
 * holder-class idiom creates the instance during class initialization on the first call to any
 * getter, and the JVM makes that creation thread-safe. TXApplication.sApplication must be set
 * before that first call. The colours are read only once, so later resource changes are not
 * reflected.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

@SuppressWarnings("unused")
public class ThemeManager
{
    private final int mPrimaryColor;
    private final int mPrimaryDarkColor;
    private final int mAccentColor;
    
    public static int getAccentColor()
    {
        return instance().mAccentColor;
    }
    
    public static int getPrimaryColor()
    {
        return instance().mPrimaryColor;
    }
    
    public static int getPrimaryDarkColor()
    {
        return instance().mPrimaryDarkColor;
    }
    
    public static ThemeManager instance()
    {
        return InstanceHolder.INSTANCE;
    }
    
    public static final class InstanceHolder
    {
        private static final ThemeManager INSTANCE = new ThemeManager();
        
        private InstanceHolder()
        {
        }
    }
    
    private ThemeManager()
    {
        Resources resources = TXApplication.sApplication.getResources();
        // getColor returns a packed ARGB int, which is cached as is.
        mPrimaryColor = resources.getColor(R.color.colorPrimary);
        mPrimaryDarkColor = resources.getColor(R.color.colorPrimaryDark);
        mAccentColor = resources.getColor(R.color.colorAccent);
    }
}
