// Stand-in for the ugiant base library's AbAppConfig: the design screen size the app sets at start.
package com.ugiant.global;

public class AbAppConfig {
    public static int UI_WIDTH = 720;
    public static int UI_HEIGHT = 1280;
}
