package com.belvinix.map.interfaces.screens.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Draws one drawable as a square centred in the view and grows or shrinks it with the up and down
 * arrow keys.
 */
public class ZoomView extends View
{
//lets make an image button for zooming in and out

    ImageButton img,img1;
    private Drawable image;

//default zoom level
    private int zoomControler = 20;

    public ZoomView(Context context)
    {
        super(context);

        //you have to have this or the view wont go
        // down into the onKeyDown() method for you
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // subtracting & adding zoomControler

        image.setBounds((getWidth() / 2) - zoomControler,
                (getHeight() / 2) - zoomControler,
                (getWidth() / 2) + zoomControler,
                (getHeight() / 2) + zoomControler);

        image.draw(canvas);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
//changing zoomControler based on what button was pressed
        if (keyCode == 19) //19 is up arrow
        {
            zoomControler+=10;
        }
        if (keyCode == 20)// 20 is down arrow
        {
            zoomControler-=10;
        }
        // keeps the image from disappearing
        if(zoomControler<10)
        {
            zoomControler = 10;
        }

        //redraws the screen with the new values
        // calls the onDraw() method
        invalidate();

        // Only the two arrows are handled here; other keys, such as back, go on.
        return (keyCode == 19 || keyCode == 20) ? true : super.onKeyDown(keyCode, event);
    }

}
