/*
 * A ProgressBar subclass holding a black Paint. The XML constructor sets max 100, progress 50 and
 * secondary progress 30 after the layout attributes are applied, so these values override any
 * given there.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar
{

    private Paint textPaint = new Paint();

    public TextProgressBar( Context context )
    {
        super( context );
        textPaint.setColor(Color.BLACK);

    }

    public TextProgressBar( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        textPaint.setColor(Color.BLACK);
        setMax(100);
        setProgress(50);
        setSecondaryProgress(30);
    }




}
