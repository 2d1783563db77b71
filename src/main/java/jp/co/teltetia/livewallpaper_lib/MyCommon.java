package jp.co.teltetia.livewallpaper_lib;

/**
 * Flags shared across the library.
 */
public class MyCommon {
    // toga.myVbo.* set this after uploading a buffer.
    public static boolean delateBuffer = false;
}
