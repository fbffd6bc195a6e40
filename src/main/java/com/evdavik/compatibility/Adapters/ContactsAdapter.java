/*
 * Shows a list of named links in a RecyclerView, one text row per entry, and opens the tapped
 * entry's url with an ACTION_VIEW intent. The public constructor reads the contacts from MyLab,
 * while the package constructor takes any list, which is how DivinationAdapter supplies its own.
 */
package com.evdavik.compatibility.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.compatibility.MyLab;
import com.evdavik.compatibility.R;
import com.evdavik.compatibility.TypeFaces;
import com.evdavik.compatibility.Objects.Contact;

import java.util.List;

/**
 * Lists the author's contacts by name; a tap opens the contact's link.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private final Context context;
    private final List<Contact> links;

    public ContactsAdapter(Context context) {
        // MyLab builds a new list from the contactNames and contactUrls arrays on each call, and
        // this adapter keeps the list it got here.
        this(context, MyLab.get(context).getContacts());
    }

    ContactsAdapter(Context context, List<Contact> links) {
        this.context = context;
        this.links = links;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_link, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(links.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.linkName);
            // Font 1 comes from the TypeFaces cache, so all rows share one loaded Typeface.
            name.setTypeface(TypeFaces.get(context, 1));
            // The position is read when the row is tapped, not when it is bound, so a recycled
            // holder opens the url of the row it shows now.
            view.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(links.get(getAdapterPosition()).getUrl()))));
        }
    }
}
