/*
 * Loads one typeface from the assets once, then walks a view tree depth first and sets it on every
 * TextView, including subclasses such as Button and EditText; views added after the walk keep
 * their own font.
 */
package adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ReplaceFont {
    private final Typeface typeface;

    public ReplaceFont(AssetManager assets, String fontFile) {
        typeface = Typeface.createFromAsset(assets, fontFile);
    }

    public void replaceFonts(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
