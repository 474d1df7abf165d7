/*
 * Holds the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.xd.android.ablx;

/**
 * 自动生成的类.应该用于检索在AndroidManifest.xml配置文件中的权限定义.
 * <p/>
 * 此类只用于开发时期生成.
 * 应用程序在编译前拥有权限时使用此类.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.xd.android.ablx.permission.JPUSH_MESSAGE";
    }
}
