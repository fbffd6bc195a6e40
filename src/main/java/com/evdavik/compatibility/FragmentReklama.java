/*
 * Fills an advert row inside a dialog layout. It builds a Reklama with three icon slots, all set
 * to the same drawable, and shows the icon from slot 1 beside the advert text. Both views open the
 * advert URL from resources with an ACTION_VIEW intent.
 */
package com.evdavik.compatibility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavik.compatibility.Objects.Reklama;

public class FragmentReklama {

    private static final int REKLAMA_SIZE = 3;

    /**
     * The dialog view must contain toReklamaImg and toReklamaText; ctx is kept by the listener to
     * start the activity later.
     */
    static void doReklama(Context ctx, final View dialog) {
        final Reklama reklama = new Reklama(REKLAMA_SIZE);

        reklama.setUrl(ctx.getResources().getString(R.string.reklamaUrl));

        for (int i = 0; i < REKLAMA_SIZE; i++){
            reklama.setIcon(i, R.drawable.icon_author);
        }

        final ImageView img = dialog.findViewById(R.id.toReklamaImg);
        TextView txt = dialog.findViewById(R.id.toReklamaText);

        img.setImageResource(reklama.getIcon(1));
        txt.setText(ctx.getString(R.string.reklamaText));

        View.OnClickListener toReklama = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the image is forwarded to the text, so both views share one URL-opening
                // path.
                if (v==img){
                    txt.performClick();
                } else {
                    Intent internet = new Intent(Intent.ACTION_VIEW);
                    internet.setData(Uri.parse(reklama.getUrl()));

                    ctx.startActivity(internet);
                }
            }
        };

        txt.setOnClickListener(toReklama);
        img.setOnClickListener(toReklama);

        txt.setTypeface(TypeFaces.get(ctx, 1));
    }
}
