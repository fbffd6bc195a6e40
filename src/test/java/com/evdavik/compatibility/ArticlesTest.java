/*
 * Checks the articles list opened from the start screen. In the free version, row 9 is shown in
 * the disabled colour, gives a toast and starts nothing, while row 16 opens its text. In the full
 * version, row 9 starts the article screen with its index as an extra.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArticlesTest extends AppTest {

    /**
     * Casts the row to TextView, since each row of this list is a single text view.
     */
    private static TextView row(Activity articles, int position) {
        return (TextView) row((RecyclerView) articles.findViewById(R.id.articles_recycler), position);
    }

    @Test
    public void freeVersionLocksRowsPastEightButSixteen() {
        ActivityStart start = start();
        ActivityArticles articles = open(start, R.id.startArticles, ActivityArticles.class);
        String[] names = articles.getResources().getStringArray(R.array.articleNames);
        // One row per article name.
        assertEquals(names.length, ((RecyclerView) articles.findViewById(R.id.articles_recycler)).getAdapter().getItemCount());

        // Row 9 is past eight, so it is locked in the free version.
        TextView locked = row(articles, 9);
        assertEquals(ContextCompat.getColor(articles, R.color.disable), locked.getCurrentTextColor());
        click(locked);
        assertEquals(articles.getString(R.string.needFullArticle), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(articles));

        // Row 16 is past eight but still opens in the free version.
        click(row(articles, 16));
        Intent intent = nextStarted(articles);
        ActivityArticleText text = Robolectric.buildActivity(ActivityArticleText.class, intent).setup().get();
        assertEquals(names[16], text(text.getWindow().getDecorView(), R.id.articleTextHeader));
        // The article text is the two description arrays at the same index, joined with nothing
        // between them.
        assertEquals(text.getResources().getStringArray(R.array.articleDescription)[16]
                        + text.getResources().getStringArray(R.array.articleDescription2)[16],
                text(text.getWindow().getDecorView(), R.id.articleText));
    }

    @Test
    public void fullVersionOpensEveryRow() {
        ActivityStart start = start();
        // The flag is set before the list opens, so the rows bind as unlocked.
        setFull(true);
        ActivityArticles articles = open(start, R.id.startArticles, ActivityArticles.class);
        click(row(articles, 9));
        assertEquals(9, nextStarted(articles).getIntExtra(ActivityArticleText.ARTICLE_NUMBER, -1));
    }
}
