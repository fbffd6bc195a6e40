/*
 * A Button that sets font 1 from the TypeFaces cache in its constructor, so all instances share
 * one loaded Typeface.
 */
package com.evdavik.compatibility.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.evdavik.compatibility.TypeFaces;

/**
 * A button in the app's typeface.
 */
public class MyButton extends AppCompatButton {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.get(context, 1));
    }
}
