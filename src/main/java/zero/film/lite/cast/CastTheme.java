/*
 * Holds three color values for the expanded Cast controls. They can only be set through
 * CastThemeBuilder, because the constructor is private, and any color left unset stays 0.
 */
package zero.film.lite.cast;

import java.io.Serializable;

public class CastTheme implements Serializable {
    private int accentColor;
    private int thumbColor;
    private int statusTextColor;

    private CastTheme() {

    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    /**
     * Every setter writes into the single CastTheme created in the constructor, and build returns
     * that same instance. Setter calls made after build therefore still change the theme already
     * handed out.
     */
    public static class CastThemeBuilder {

        private final CastTheme theme;

        public CastThemeBuilder() {
            theme = new CastTheme();
        }

        public CastTheme build() {
            return theme;
        }

        public CastThemeBuilder setAccentColor(int accentColor) {
            theme.accentColor = accentColor;
            return this;
        }

        public CastThemeBuilder setThumbColor(int thumbColor) {
            theme.thumbColor = thumbColor;
            return this;
        }

        public CastThemeBuilder setStatusTextColor(int statusTextColor) {
            theme.statusTextColor = statusTextColor;
            return this;
        }
    }
}
