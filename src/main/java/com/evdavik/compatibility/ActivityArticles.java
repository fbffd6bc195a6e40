/*
 * Lists article titles from the articleNames array in a RecyclerView and opens the chosen one in
 * ActivityArticleText, passing the row index as the article number. Both binding and clicking
 * check MyLab's full-version flag. Without it, rows past index 8 other than 16 are greyed out, and
 * clicking them only shows a toast instead of opening the article. Rows that stay available are
 * coloured with the golden colour state list from getCol.
 */
package com.evdavik.compatibility;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityArticles extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);
        recyclerView = findViewById(R.id.articles_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter());
        ((TextView)findViewById(R.id.articlesHeader)).setTypeface(TypeFaces.get(this, 1));
    }

    /**
     * Reads the same articleNames array that ActivityArticleText indexes into, so a row position
     * is the article index on that screen.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
        String[] articles;

        RecyclerViewAdapter(){
            this.articles = getResources().getStringArray(R.array.articleNames);
        }
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_articles, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.txt.setText(articles[position]);
            // In the free version only the first nine articles and article 16 are available
            if (!MyLab.get(ActivityArticles.this).isFullVersion()) {
                // For example, position 9 is greyed while position 16 keeps the golden colour.
                // Both branches set a colour because a recycled holder would otherwise keep the
                // colour of the row it showed before.
                if (position > 8 && position != 16)
                    holder.txt.setTextColor(getResources().getColor(R.color.disable));
                else
                    holder.txt.setTextColor(getCol());
            } else {
                holder.txt.setTextColor(getCol());
            }
        }

        @Override
        public int getItemCount() {
            return articles.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView txt;

            ViewHolder(View view){
                super(view);
                txt = view.findViewById(R.id.article_recycler_name);
                txt.setTypeface(TypeFaces.get(ActivityArticles.this, 1));
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!MyLab.get(ActivityArticles.this).isFullVersion()) {
                            // This repeats the binding rule at click time, so blocked rows match
                            // greyed rows. getAdapterPosition gives the row's current position,
                            // not the one it had when the holder was created.
                            if (getAdapterPosition() > 8 && getAdapterPosition() != 16) {
                                StaticToaster.makeToaster(ActivityArticles.this, getString(R.string.needFullArticle), true, false);
                            } else {
                                Intent intent = new Intent(ActivityArticles.this, ActivityArticleText.class);
                                intent.putExtra(ActivityArticleText.ARTICLE_NUMBER, getAdapterPosition());
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(ActivityArticles.this, ActivityArticleText.class);
                            intent.putExtra(ActivityArticleText.ARTICLE_NUMBER, getAdapterPosition());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
    /**
     * Uses ContextCompat on API 23 and later and the older Resources call below that, returning
     * the golden colour as a state list for setTextColor.
     */
    public ColorStateList getCol(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColorStateList(this, R.color.golden);
        }
        else
            return getResources().getColorStateList(R.color.golden);
    }
}
