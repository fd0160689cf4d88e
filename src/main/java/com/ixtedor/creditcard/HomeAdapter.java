/*
 * Binds the card catalog to a RecyclerView, where position 0 is a header holding an image carousel
 * and every other position is a card row. getItemViewType returns the position itself, so
 * onCreateViewHolder inflates the header layout only for type 0, and HomeViewHolder looks up row
 * views only for non-header holders. Tapping a carousel page or a row opens DetailActivity with a
 * drawable resource id in the "logo" extra.
 */
package com.ixtedor.creditcard;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtedor.zq.model.CardCatalog;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * The first entry of this list supplies the carousel images and is never shown as a row, so
     * getItemCount counts the header as one item.
     */
    private final List<CardCatalog.CardInfo> items;

    public HomeAdapter(List<CardCatalog.CardInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // Header holders have no row views, so this branch only uses the banner found under root.
        if (position == 0) {
            holder.data = items.get(position);
            Banner banner = holder.root.findViewById(R.id.banner);
            // Page indexes 0 to 3 each map to a fixed logo drawable; any other index leaves
            // iconResId at 0, so no activity starts.
            banner.setOnBannerListener(index -> {
                Intent intent = new Intent(holder.root.getContext(), DetailActivity.class);
                int iconResId = 0;
                switch (index) {
                    case 0:
                        iconResId = R.drawable.logo_jiexin;
                        break;
                    case 1:
                        iconResId = R.drawable.logo_weixin;
                        break;
                    case 2:
                        iconResId = R.drawable.logo_xinfu;
                        break;
                    case 3:
                        iconResId = R.drawable.logo_xiaoyudian;
                        break;
                }
                if (iconResId > 0) {
                    intent.putExtra("logo", iconResId);
                    holder.root.getContext().startActivity(intent);
                }
            });
            // Each image entry reaches the loader as a path, which is turned back into a drawable
            // id by parsing its string form, so every entry must print as a decimal resource id or
            // parseInt throws NumberFormatException.
            banner.setImages(holder.data.imageIds)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            imageView.setImageDrawable(
                                    context.getResources().getDrawable(Integer.parseInt(path.toString())));
                        }
                    })
                    .start();
        } else {
            // data is stored on the holder so the row click listener set in the constructor reads
            // the card bound most recently.
            holder.data = items.get(position);
            holder.logoView.setImageDrawable(holder.root.getResources()
                    .getDrawable(items.get(position).iconRes));
            holder.nameView.setText(items.get(position).title);
            holder.tagView.setText(items.get(position).tagline);
            holder.descView.setText(items.get(position).detail);
            holder.kypeView.setText(items.get(position).limit);
            holder.zcqxView.setText(items.get(position).repaymentGrace);
            holder.sqrsView.setText(items.get(position).approvalCount);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is never reused at another position,
        // and only type 0 is treated as the header.
        return position;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.jqb_fragment_header, parent, false);
            return new HomeViewHolder(view, true);
        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.jqb_fragment_item, parent, false);
            return new HomeViewHolder(view, false);
        }
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public CardCatalog.CardInfo data;
        public ImageView logoView;
        public TextView nameView;
        public TextView tagView;
        public TextView descView;
        public TextView kypeView;
        public TextView zcqxView;
        public TextView sqrsView;
        public final View root;

        /**
         * With headerView true, every row view field stays null and no click listener is attached.
         */
        public HomeViewHolder(View view, boolean headerView) {
            super(view);
            root = view;
            if (!headerView) {
                logoView = view.findViewById(R.id.logo);
                nameView = view.findViewById(R.id.name);
                tagView = view.findViewById(R.id.tag);
                descView = view.findViewById(R.id.desc);
                kypeView = view.findViewById(R.id.kype);
                zcqxView = view.findViewById(R.id.zcqx);
                sqrsView = view.findViewById(R.id.sqrs);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(itemView.getContext(), DetailActivity.class);
                        // Reads whatever card onBindViewHolder last stored in data.
                        intent.putExtra("logo", data.iconRes);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
