package com.zalrovik.aboutnumber;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * DialogActivity's integrations list: the header in the first row, then one row per item with its
 * picture and name.
 */
public class IntegrationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private RecyclerViewIntegrationHeader header;
    private List<RecyclerViewIntegrationListItem> listItems;

    public IntegrationRecyclerAdapter(RecyclerViewIntegrationHeader header, List<RecyclerViewIntegrationListItem> listItems) {
        this.header = header;
        this.listItems = listItems;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return listItems.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_integration_header, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_integration, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).header.setText(header.getHeader());
        } else {
            // The header takes row 0, so item i sits in row i + 1.
            RecyclerViewIntegrationListItem item = listItems.get(position - 1);
            ((ItemViewHolder) holder).name.setText(item.getName());
            ((ItemViewHolder) holder).image.setImageResource(item.getId());
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.integration_header);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.integration_name);
            image = (ImageView) itemView.findViewById(R.id.integration_image);
        }
    }
}
