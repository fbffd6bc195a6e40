package com.evdavik.compatibility.Objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A named link: one of the author's contacts, or another divination.
 */
public class Contact {
    private final String name;
    private final String url;

    public Contact(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * The links named by two parallel string arrays, one of names and one of urls.
     */
    public static List<Contact> fromArrays(Context context, int names, int urls) {
        String[] nameArray = context.getResources().getStringArray(names);
        String[] urlArray = context.getResources().getStringArray(urls);
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            contacts.add(new Contact(nameArray[i], urlArray[i]));
        }
        return contacts;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
