package com.evdavik.compatibility.Adapters;

import android.content.Context;

import com.evdavik.compatibility.R;
import com.evdavik.compatibility.Objects.Contact;

/**
 * Lists the other divinations by name from the divinationNames and divinationUrls arrays; a tap
 * opens the divination's link.
 */
public class DivinationAdapter extends ContactsAdapter {

    public DivinationAdapter(Context context) {
        super(context, Contact.fromArrays(context, R.array.divinationNames, R.array.divinationUrls));
    }
}
