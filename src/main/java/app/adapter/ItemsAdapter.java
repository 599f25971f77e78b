/*
 * Binds a list of ListItem objects to RecyclerView rows. onCreateViewHolder inflates a row layout,
 * and the holder looks up its title, container and image views once. onBindViewHolder then fills a
 * recycled holder for a position: the same drawable on every row, the item's title in the light
 * typeface, and a click on the container that passes the item's id to the registered listener.
 * setOnItemClickListener must be called before any row is tapped, because the click handler calls
 * the listener directly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listener.OnItemClickListener;
import app.model.ListItem;

import java.util.List;

import net.bririmex.namehaye_edari_rasmi.R;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder> {
    public LayoutInflater inflater;
    public OnItemClickListener listener;
    /**
     * Held by reference, not copied, so changes made to the list elsewhere show up in getItemCount
     * and binding.
     */
    public List<ListItem> items;
    public Context context;
    public Typeface light;


    public ItemsAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Created once here and reused for every bound row instead of being loaded from assets on
        // each bind.
        light = Typeface.createFromAsset(context.getAssets(), "sanslight.ttf");
        // The remaining fonts are loaded but not used by this adapter.
        Typeface.createFromAsset(context.getAssets(), "sansmed.ttf");
        Typeface.createFromAsset(context.getAssets(), "sansbold.ttf");
        Typeface.createFromAsset(context.getAssets(), "bhoma.ttf");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View itemView = inflater.inflate(R.layout.items_list_layout, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ListItem item = items.get(position);
        Glide.with(context).load(R.drawable.name).into(holder.image);

        holder.title.setText(item.getTitle());
        holder.title.setTypeface(light);

        // A fresh listener is set on every bind and replaces the one from the holder's previous
        // position, so the captured item always matches the row now shown.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item.getItemId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout listItem;
        public ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            listItem = itemView.findViewById(R.id.list_item);
            image = itemView.findViewById(R.id.image_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
