package android.app.wallpaper;

//stand-in for the host: Robolectric 4.18.1's wallpaper shadow names this class, which SDK 35 lacks; empty, it lets the shadow load
public class WallpaperDescription{
}
