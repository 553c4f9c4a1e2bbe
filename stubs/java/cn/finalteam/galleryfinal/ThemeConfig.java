// Stand-in for GalleryFinal's ThemeConfig: only the ORANGE preset the app names (the stand-in dialog is unstyled).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig ORANGE = new ThemeConfig();

    private ThemeConfig() {
    }
}
