/*
 * Shows one article: the index comes from the ARTICLE_NUMBER intent extra, defaulting to 0, and
 * selects the title from articleNames and the body from two description arrays. Both text views
 * use typeface 1.
 */
package com.evdavik.compatibility;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityArticleText extends AppCompatActivity {
    public static final String ARTICLE_NUMBER = "article";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_text);
        String[] names = getResources().getStringArray(R.array.articleNames);
        String[] descriptions = getResources().getStringArray(R.array.articleDescription);
        String[] descriptions2 = getResources().getStringArray(R.array.articleDescription2);
        int position = getIntent().getIntExtra(ARTICLE_NUMBER, 0);

        ((TextView) findViewById(R.id.articleTextHeader)).setTypeface(TypeFaces.get(this, 1));
        ((TextView) findViewById(R.id.articleText)).setTypeface(TypeFaces.get(this, 1));
        ((TextView) findViewById(R.id.articleTextHeader)).setText(names[position]);
        // The body is split across two parallel arrays and joined with no separator, so all three
        // arrays need an entry at position or an index error is thrown.
        String text = descriptions[position] + descriptions2[position];
        ((TextView) findViewById(R.id.articleText)).setText(text);
    }
}
